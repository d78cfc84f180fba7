/*
 * Alert whose display time and progress gauge are set through wrappers; a refused gauge is only
 * logged.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Image;

public class ConfirmAlert extends Alert {
    public ConfirmAlert(String title, String text, Image image, AlertType type) {
        super(title, text, image, type);
    }

    /**
     * Another name for setTimeout, taking the same value.
     */
    public void setDisplayTime(int time) {
        setTimeout(time);
    }

    /**
     * MicroEmulator refuses every indicator gauge (IllegalArgumentException); the alert is then
     * shown without it.
     */
    public void setProgress(ProgressGauge gauge) {
        // If the gauge is refused the alert keeps no indicator and still shows.
        try {
            setIndicator(gauge);
        } catch (IllegalArgumentException e) {
            Log.log(e.getMessage());
        }
    }
}
