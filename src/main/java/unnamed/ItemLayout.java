/*
 * Base for per-item layout strategies that measure an item and draw it as a row of dots;
 * subclasses supply layout and paintDots. applyStyle copies position, alignment and flags from a
 * Style and derives fillWidth and wrap from the flag bits. tick requests a repaint of the source
 * item only when isFocusable is true, which the base class never reports. Other hooks do nothing,
 * accept every item, or hand painting straight to the field or label.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class ItemLayout {

    protected int width;
    protected int dotSpacing;
    protected int align;
    protected int top;
    protected int flags;
    protected boolean fillWidth;
    protected boolean wrap;
    protected transient Item source;
    protected boolean focusable;

    protected abstract void layout(Item item, int offset, int availableWidth);

    protected abstract void paintDots(Item item, int tx, int y, int w, int h, Graphics g);

    protected void applyStyle(Style data) {
        top = data.top;
        align = data.align;
        flags = data.flags;
        // Both low bits set means fill the width without wrapping; bit 2 alone means wrap;
        // otherwise neither.
        if ((flags & 3) == 3) {
            fillWidth = true;
            wrap = false;
        } else {
            fillWidth = false;
            if ((flags & 2) == 2) {
                wrap = true;
            } else {
                wrap = false;
            }
        }
    }

    public void tick(long currentTime, BoundsTracker bt) {
        if (isFocusable()) {
            invalidate(source, bt);
        }
    }

    protected void invalidate(Item item, BoundsTracker bt) {
        // Marks the item's whole rectangle, from getX/getY with its width and height, as needing a
        // repaint.
        bt.include(item.getX(), item.getY(), item.width, item.height);
    }

    public boolean isFocusable() {
        return false;
    }

    public void init() {
    }

    public void resetState() {
    }

    protected boolean accepts(Item item, Style data) {
        return true;
    }

    public void paint(TextInputField tf, int x, int y, int w, int h, Graphics g) {
        tf.paint(x, y, w, h, g);
    }

    public void paint(LabelItem tf, int mc, int offset, int maxChars, int maxLines, Graphics g) {
        tf.paint(mc, offset, maxChars, maxLines, g);
    }

}
