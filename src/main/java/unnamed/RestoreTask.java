package unnamed;

/**
 * Restores one PIM type (1 contacts, 2 events, 3 to-dos) from the server into the phone.
 */
class RestoreTask extends PimSync {
    RestoreTask(int type) {
        super(type);
    }

    protected boolean perform() {
        login(getDbDirName(syncType), "restore");
        restorePim();
        endSync(syncType);
        if (cancelled) {
            return false;
        }
        setStatus("恢复完成");
        return true;
    }

    public String getProgressText() {
        return "恢复:" + super.getProgressText();
    }

    public String getStatusText() {
        return super.getStatusText() + "已恢复:" + describe() + "\n";
    }
}
