package unnamed;

class SplashDelay implements Runnable {

    private final StartupTask owner;

    SplashDelay(StartupTask ownerObject) {
        owner = ownerObject;
    }
    /**
     * Sleeps about one second, ignoring any interruption, then calls getUserInfo on this same
     * thread.
     */
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
        }
        SyncUtil.getUserInfo();
    }
}
