package unnamed;

/**
 * Starts the registration check once the main screen is up.
 */
public class SyncHandler {
    public void init() {
        new Thread(new ConnectTask(this)).start();
    }
}
