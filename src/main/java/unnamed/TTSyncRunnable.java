/*
 * Runnable whose run only calls AppConfig.init; the given TTSyncMain is kept in a final field.
 */
package unnamed;

import com.mps.sync.TTSyncMain;

public class TTSyncRunnable implements Runnable {
    private final TTSyncMain m;

    public TTSyncRunnable(TTSyncMain m) {
        this.m = m;
    }

    public void run() {
        AppConfig.init();
    }
}
