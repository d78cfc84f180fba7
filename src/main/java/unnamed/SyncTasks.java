/*
 * Queues restore and backup tasks on the shared task list according to the CONT and CAL settings:
 * type 1 for contacts, and types 2 and 3 for calendar and tasks. The background methods only start
 * runner threads, and the package-level start methods call the private queueing methods.
 */
package unnamed;

public class SyncTasks
{
    /**
     * Synchronized, so two callers cannot interleave their additions; with CAL on, both calendar
     * tasks carry the same notice, so it shows twice.
     */
    private synchronized static void restoreItems()
    {
        if (SyncUtil.getConfig("CONT").equals("1"))
        {
            SyncUtil.addToTaskList(new RestoreTask(1), "恢复联系人操作已经加入到任务列表中.");
        }
        if (SyncUtil.getConfig("CAL").equals("1"))
        {
            SyncUtil.addToTaskList(new RestoreTask(2), "恢复日程/任务操作已经加入到任务列表中.");
            SyncUtil.addToTaskList(new RestoreTask(3), "恢复日程/任务操作已经加入到任务列表中.");
        }
    }
    
    private synchronized static void backupItems()
    {
        if (SyncUtil.getConfig("CONT").equals("1"))
        {
            SyncUtil.addToTaskList(new BackupTask(1), "备份联系人操作已经加入到任务列表中.");
        }
        if (SyncUtil.getConfig("CAL").equals("1"))
        {
            // A null message for the first calendar task leaves one notice for the pair.
            SyncUtil.addToTaskList(new BackupTask(2), null);
            SyncUtil.addToTaskList(new BackupTask(3), "备份日程/任务操作已经加入到任务列表中.");
        }
        
    }
    
    private synchronized static void restoreItemsQuiet()
    {
        if (SyncUtil.getConfig("CONT").equals("1"))
        {
            SyncUtil.addToTaskList(new RestoreTask(1), "恢复联系人操作已经加入到任务列表中.");
        }
        if (SyncUtil.getConfig("CAL").equals("1"))
        {
            // The quiet variant also drops the first calendar notice, and otherwise matches
            // restoreItems.
            SyncUtil.addToTaskList(new RestoreTask(2), null);
            SyncUtil.addToTaskList(new RestoreTask(3), "恢复日程/任务操作已经加入到任务列表中.");
        }
    }
    
    public static void restoreInBackground()
    {
        new Thread(new RestoreRunner()).start();
    }
    
    public static void syncInBackground()
    {
        new Thread(new SyncRunner()).start();
    }
    
    public static void backupInBackground()
    {
        new Thread(new BackupRunner()).start();
    }

	static void startRestoreQuiet()
	{
		restoreItemsQuiet();
	}

	static void startRestore()
	{
		restoreItems();
	}
	
	static void startBackup()
	{
		backupItems();
	}
}
