/*
 * Polls the form's media player once a second while it is playing and mirrors its progress on the
 * form's gauge as a percentage. The player and gauge are fetched again through static accessors on
 * every use. When playback stops or the player is gone, the gauge is filled to its maximum.
 */
package unnamed;

import javax.microedition.media.Player;

class ProgressPoller implements Runnable {
    private final ProgressRunnable task;

    ProgressPoller(ProgressRunnable task) {
        this.task = task;
    }

    public void run() {
        while (true) {
            if (ProgressForm.getPlayer(ProgressRunnable.getForm(this.task)) != null) {
                int state = ProgressForm.getPlayer(ProgressRunnable.getForm(this.task)).getState();
                // Any state other than STARTED, such as paused or closed, ends polling.
                if (state != Player.STARTED) {
                    break;
                }
                // media time and duration are in microseconds; the gauge shows the percent played
                int percent = (int) (ProgressForm.getPlayer(ProgressRunnable.getForm(this.task)).getMediaTime() * 100
                        / ProgressForm.getPlayer(ProgressRunnable.getForm(this.task)).getDuration());
                ProgressForm.getGauge(ProgressRunnable.getForm(this.task)).setValue(percent);
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
            } else {
                break;
            }
        }
        // The gauge is always left full on exit, whatever the reason the loop ended.
        ProgressForm.getGauge(ProgressRunnable.getForm(this.task)).setValue(ProgressForm.getGauge(ProgressRunnable.getForm(this.task)).getMaxValue());
    }
}
