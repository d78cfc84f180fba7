package unnamed;

/**
 * Test helper: the MIDlet Phone starts is Main, the app's own MIDlet, which first writes the settings of system
 * property seed.conf to RMS, so they are there before startApp (whose thread reads them at once).
 */
public class SeedStore {
    public static class Main extends com.mps.sync.TTSyncMain {
        public Main() {
            String seed = System.getProperty("seed.conf", "");
            for (String line : seed.split("\n")) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    SyncUtil.saveConfig(line.substring(0, eq), line.substring(eq + 1));
                }
            }
        }
    }
}
