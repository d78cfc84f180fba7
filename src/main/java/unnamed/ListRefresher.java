/*
 * Runnable that rebuilds a TaskListForm's items when it runs.
 */
package unnamed;

class ListRefresher implements Runnable {
    private final TaskListForm form;

    ListRefresher(TaskListForm form) {
        this.form = form;
    }

    public void run() {
        TaskListForm.accessRebuildItems(form);
    }
}
