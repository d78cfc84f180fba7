package unnamed;

/**
 * Runs one queued task on its own thread. The task is marked running when the queue picks it,
 * so the next scan (every 500 ms) does not start it twice.
 */
class TaskRunner implements Runnable {
    private final Task item;

    TaskRunner(TaskQueue queue, Task item) {
        this.item = item;
        item.running = true;
    }

    public void run() {
        item.execute();
    }
}
