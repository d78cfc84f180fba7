package unnamed;

/**
 * The tickers on the shown screen. While there is one, a single overlay of the refresh thread
 * scrolls them all.
 */
public class ScrollRegistry implements AnimatedElement {
    private static final StringList items = new StringList();
    private static final ScrollRegistry overlay = new ScrollRegistry();

    public static synchronized void add(ScrollTextItem item) {
        if (!items.contains(item)) {
            items.add(item);
        }
        UiRefreshThread.addOverlay(overlay);
    }

    public static synchronized void remove(ScrollTextItem item) {
        items.remove(item);
        if (items.size() == 0) {
            UiRefreshThread.removeOverlay(overlay);
        }
    }

    public void tick(long now, BoundsTracker bt) {
        Object[] a = items.toArray();
        for (int i = 0; i < a.length; i++) {
            ScrollTextItem item = (ScrollTextItem) a[i];
            if (item.scroll()) {
                item.includeBounds(bt, 0, 0, item.width, item.height);
            }
        }
    }
}
