/*
 * Runs the animation loop for the current canvas screen. Every 100 ms it ticks that screen and
 * each registered overlay, collects their changed regions in a BoundsTracker, and repaints only
 * the bounding rectangle. With no current screen it polls every 300 ms and, when screenChanged is
 * set, asks Navigator to restore a screen. addOverlay and removeOverlay share the static overlay
 * list with the loop.
 */
package unnamed;

public class UiRefreshThread extends Thread {
    public void run() {
        long sleepTime=100;
        BoundsTracker tracker = new BoundsTracker();
        while(true) {
            try {
                Thread.sleep(sleepTime);
                CanvasScreen current = Navigator.currentScreen;
                if (current != null) {
                    long now = System.currentTimeMillis();
                    // only animate screens used within the last three minutes
                    if (now - current.lastActivityTime < 180000L) {
                        current.tick(now, tracker);
                        if (overlays != null) {
                            // Iterating a snapshot means that overlays added or removed during the
                            // pass do not disturb it.
                            Object[] items = overlays.toArray();
                            for (int i = 0; i < items.length; i++) {
                                AnimatedElement item = (AnimatedElement)items[i];
                                if (item == null) {
                                    break;
                                }
                                item.tick(now, tracker);
                            }
                        }
                        // One repaint covers every region reported this pass; the tracker is then
                        // cleared for the next pass.
                        if (tracker.hasBounds()) {
                            current.repaint(tracker.getMinX(),
                                    tracker.getMinY(),
                                    tracker.getWidth(),
                                    tracker.getHeight());
                            tracker.reset();
                            sleepTime=100;
                        }
                    }
                    // Clearing currentScreen sends the next pass to the branch that restores a
                    // screen.
                    if ((screenChanged) && (Navigator.display.getCurrent() != current))
                        Navigator.currentScreen = null;
                } else {
                    if (screenChanged) {
                        Navigator.restoreScreen();
                        screenChanged=false;
                    }
                    sleepTime=300;
                }
            } catch (InterruptedException ex) {
            } catch (Throwable ex) {
            }
        }
    }

    public static void addOverlay(AnimatedElement item) {
        if (overlays == null)
            overlays = new StringList();
        // The contains check keeps an item from being ticked twice in one pass.
        if (!overlays.contains(item))
            overlays.add(item);
    }

    public static void removeOverlay(AnimatedElement item) {
        if (overlays != null)
            overlays.remove(item);
    }

    protected static boolean screenChanged=false;
    private static StringList overlays;
}
