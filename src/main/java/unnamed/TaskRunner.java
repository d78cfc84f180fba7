package unnamed;

/**
 * Runs one queued task on its own thread. The task is marked running when the queue picks it,
 * so the next scan (every 500 ms) does not start it twice.
 */
class TaskRunner implements Runnable {
    private final FileItem item;

    TaskRunner(TaskQueue queue, FileItem item) {
        this.item = item;
        item.running = true;
    }

    public void run() {
        item.execute();
    }
}
