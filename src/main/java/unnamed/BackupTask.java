package unnamed;

/**
 * Backs up one PIM type (1 contacts, 2 events, 3 to-dos) to the server.
 */
class BackupTask extends PimSync {
    BackupTask(int type) {
        super(type);
    }

    protected boolean perform() {
        login(getDbDirName(syncType), "backup");
        if (!backupPim()) {
            return false;
        }
        setStatus("备份完成");
        return true;
    }

    public String getProgressText() {
        return "备份:" + super.getProgressText();
    }

    public String getStatusText() {
        return super.getStatusText() + "已备份:" + describe() + "\n";
    }
}
