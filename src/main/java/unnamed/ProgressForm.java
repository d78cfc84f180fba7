/*
 * Shows a form with a 0 to 100 gauge while a ProgressRunnable thread, started by the constructor,
 * reads the source URL and stores the player and reads the gauge through the static accessors. The
 * back command closes any stored player and returns to the screen given at construction.
 */
package unnamed;

import com.mps.sync.TTSyncMain;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.media.Player;

public class ProgressForm extends Form
        implements CommandListener {

    private Gauge progressGauge = null;
    private String source = null;
    private Displayable returnScreen = null;
    private Player player = null;

    public ProgressForm(String url, Displayable returnScreen) {
        super("");
        this.addCommand(AppConfig.backCommand);
        this.setCommandListener(this);
        this.progressGauge = new Gauge("", false, 100, 0);
        this.progressGauge.setPreferredSize(this.getWidth(), 5);
        source = url;
        this.returnScreen = returnScreen;
        (new Thread(new ProgressRunnable(this))).start();
    }

    public void commandAction(Command cmd, Displayable d) {
        if (cmd == AppConfig.backCommand) {
            // Null until the worker stores a player.
            if (player != null) {
                player.close();
            }
            Navigator.show(TTSyncMain.getDisplay(), returnScreen);
        }
    }

    static String getSource(ProgressForm pf) {
        return pf.source;
    }

    /**
     * Returns its argument so the caller can store the player and use it in one expression.
     */
    static Player setPlayer(ProgressForm pf, Player player) {
        pf.player = player;
        return player;
    }

    static Player getPlayer(ProgressForm pf) {
        return pf.player;
    }

    static Gauge getGauge(ProgressForm pf) {
        return pf.progressGauge;
    }
}
