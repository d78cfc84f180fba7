package unnamed;

import com.mps.sync.TTSyncMain;

import javax.microedition.lcdui.Displayable;

/**
 * Takes down the network check alert: shows the previous screen again once the check is done,
 * or after two minutes.
 */
class ProxyWatcher implements Runnable {
    private final Displayable previous;

    ProxyWatcher(Displayable previous) {
        this.previous = previous;
    }

    public void run() {
        // sleeps first, so the alert is up before it is taken down
        for (int i = 0; i < 120; i++) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
            if (ConnectionOpener.proxyMode != 0) {
                break;
            }
        }
        Navigator.show(TTSyncMain.getDisplay(), previous);
    }
}
