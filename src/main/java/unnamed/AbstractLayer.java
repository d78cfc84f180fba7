package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A layer that can be painted and that reports the area it draws.
 */
public abstract class AbstractLayer {
    public int level = 1;

    /**
     * Returns whether this layer should be rendered.
     * By default it returns false; subclasses may override it.
     */
    public boolean isActive() {
        return false;
    }

    /**
     * Renders the layer.
     *
     * @param x       the left of the area to draw inside
     * @param y       the top of the area to draw inside
     * @param avail_w the width of the area to draw inside
     * @param avail_h the height of the area to draw inside
     * @param g       a graphics object for drawing with
     */
    public abstract void paint(int x, int y, int avail_w, int avail_h,
            Graphics g);

    /**
     * Adds the area drawn by an active layer to the tracker: the item's
     * bounds when an item is given, otherwise the whole parent area.
     *
     * @param parent      the parent whose size is used without an item
     * @param item        the item whose bounds are added, may be null
     * @param currentTime the current time
     * @param bt          the tracker collecting the changed area
     */
    public void render(CanvasScreen parent, Item item, long currentTime,
            BoundsTracker bt) {
        if (this.isActive())
            if (item != null) {
                item.includeBounds(bt, 0, 0, item.width, item.height);
            } else
                bt.include(0, 0, parent.getWidth(), parent.getAvailableHeight());
    }

    public void reset() {
    }

    public void dispose() {
    }
}
