package unnamed;

/**
 * Queues the backup.
 */
class BackupRunner implements Runnable {
    public void run() {
        SyncTasks.startBackup();
    }
}
