package unnamed;

class ConnectTask implements Runnable {
    private final SyncHandler owner;

    ConnectTask(SyncHandler ownerObject) {
        owner = ownerObject;
    }

    /**
     * Calls ExitHandler.checkUserRegistered on whichever thread runs this task.
     */
    public void run() {
        ExitHandler.checkUserRegistered();
    }
}
