package unnamed;

/**
 * Sync: queues the restore, then the backup.
 */
class BackgroundWorker implements Runnable {
    public void run() {
        SyncTasks.startRestore();
        SyncTasks.startBackup();
    }
}
