package unnamed;

/**
 * Queues the backup.
 */
class CalendarSyncJob implements Runnable {
    public void run() {
        SyncTasks.startBackup();
    }
}
