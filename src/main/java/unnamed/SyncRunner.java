package unnamed;

/**
 * Sync: queues the restore, then the backup.
 */
class SyncRunner implements Runnable {
    public void run() {
        SyncTasks.startRestore();
        SyncTasks.startBackup();
    }
}
