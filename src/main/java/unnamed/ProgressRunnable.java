/*
 * Creates a player for the form's source, appends the form's gauge, starts playback, then starts a
 * poller thread that reaches the form through getForm.
 */
package unnamed;

import javax.microedition.lcdui.Gauge;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the form's source; ProgressPoller moves the gauge while it plays.
 */
class ProgressRunnable implements Runnable {
    private final ProgressForm form;

    ProgressRunnable(ProgressForm form) {
        this.form = form;
    }

    static ProgressForm getForm(ProgressRunnable r) {
        return r.form;
    }

    public void run() {
        try {
            // setPlayer's return value is the player that is realized and started below.
            Player player = ProgressForm.setPlayer(form, Manager.createPlayer(ProgressForm.getSource(form)));
            player.realize();
            Gauge gauge = ProgressForm.getGauge(form);
            form.append(gauge);
            player.start();
            new Thread(new ProgressPoller(this)).start();
        } catch (Exception e) {
            Log.log(e.getMessage());
        }
    }
}
