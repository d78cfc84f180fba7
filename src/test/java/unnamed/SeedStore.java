package unnamed;

import java.util.Map;

import org.microemu.microedition.ImplementationInitialization;

/** Test helper loaded with --impl: writes the settings of system property seed.conf to RMS before startApp. */
public class SeedStore implements ImplementationInitialization {
    public void registerImplementation(Map parameters) {
    }

    public void notifyMIDletStart() {
        String seed = System.getProperty("seed.conf", "");
        for (String line : seed.split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                SyncUtil.saveConfig(line.substring(0, eq), line.substring(eq + 1));
            }
        }
    }

    public void notifyMIDletDestroyed() {
    }
}
