/*
 * Waits about one second, then fetches the user info through SyncUtil.getUserInfo; an interrupted
 * sleep is ignored.
 */
package unnamed;

class UserInfoDelay implements Runnable {

    private final StartupTask owner;

    UserInfoDelay(StartupTask ownerObject) {
        owner = ownerObject;
    }
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
        }
        SyncUtil.getUserInfo();
    }
}
