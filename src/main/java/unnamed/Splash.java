package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Start-up screen, shown until the main screen replaces it.
 */
public class Splash extends Canvas {
    private static Splash current = null;

    public Splash() {
        current = this;
    }

    protected void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0);
        g.drawString("MyTT 载入中...", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
    }

    /**
     * Drops the splash once the main screen is shown.
     */
    public static void dismiss() {
        current = null;
    }
}
