package unnamed;

class ConnectTask implements Runnable {
    private final ConnectScreen owner;

    ConnectTask(ConnectScreen ownerObject) {
        owner = ownerObject;
    }

    /**
     * Calls ExitHandler.connect on whichever thread runs this task.
     */
    public void run() {
        ExitHandler.connect();
    }
}
