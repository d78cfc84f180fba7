package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Shows screens and keeps the one the refresh thread animates.
 */
public class Navigator {
    public static Display display;
    public static CanvasScreen currentScreen;
    public static final Style defaultStyle = new Style();
    public static final Style gaugeStyle = new Style();
    private static UiRefreshThread refreshThread;
    private static final Hashtable images = new Hashtable();
    /** The screen an alert returns to. */
    private static Displayable underAlert;

    public static void show(MIDlet midlet, Displayable d) {
        show(Display.getDisplay(midlet), d);
    }

    public static void show(Display disp, Displayable d) {
        display = disp;
        if (d instanceof CanvasScreen) {
            currentScreen = (CanvasScreen) d;
        }
        UiRefreshThread.screenChanged = true;
        startRefreshThread();
        if (!(d instanceof Alert)) {
            underAlert = d;
        }
        // an alert returns to the last screen shown, not to another alert nor to a screen being replaced;
        // queued as setCurrent(d) is, so that screen is on the display first
        if (d instanceof Alert && underAlert != null) {
            final Display target = disp;
            final Alert alert = (Alert) d;
            final Displayable next = underAlert;
            disp.callSerially(new Runnable() {
                public void run() {
                    target.setCurrent(alert, next);
                }
            });
        } else {
            disp.setCurrent(d);
        }
    }

    private static synchronized void startRefreshThread() {
        if (refreshThread == null) {
            refreshThread = new UiRefreshThread();
            refreshThread.start();
        }
    }

    /**
     * Takes the screen on the display as the current one, if it is one of ours.
     */
    public static void restoreScreen() {
        Displayable d = display.getCurrent();
        currentScreen = d instanceof CanvasScreen ? (CanvasScreen) d : null;
    }

    /**
     * Loads an image from the resources, kept for later calls when cache is set.
     */
    public static Image loadImage(String url, Object owner, boolean cache) throws IOException {
        Image img = (Image) images.get(url);
        if (img == null) {
            img = Image.createImage(url);
            if (cache) {
                images.put(url, img);
            }
        }
        return img;
    }
}
