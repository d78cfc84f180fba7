/*
 * A single-line ticker item: setWidth records the full text width and starts the offset just off
 * the right edge, scroll advances that offset by step, and paintScrolled draws the text shifted by
 * it, clipped to the visible span. It is registered with ScrollRegistry only while shown.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScrollTextItem extends ImageItem {

    private int step;
    private int scrollOffset;
    private int savedWidth;

    public ScrollTextItem(String text) {
        this(text, null);
    }

    public ScrollTextItem(String text, Style style) {
        super(null, null, style);

        step = 2;
        setText(text);
        setMode(0);
    }

    public void setText(String text) {
        if (text != null) {
            char ch = '\n';
            if (text.indexOf(ch) != -1) {
                // Newlines become spaces so the text has no line breaks.
                text = text.replace(ch, ' ');
            }
        }

        super.setString(text);
    }

    protected void setWidth(int firstLineWidth, int lineWidth) {
        // After laying out with the maximum width, the resulting width is kept in savedWidth as
        // the content width, while width becomes the visible line width; the -lineWidth offset
        // places the text one line width to the right.
        super.setWidth(Integer.MAX_VALUE, Integer.MAX_VALUE);
        savedWidth = width;
        width = lineWidth;
        scrollOffset = -lineWidth;
    }

    public void paintScrolled(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        int cx = g.getClipX();
        int cy = g.getClipY();
        int ch = g.getClipHeight();
        int cw = g.getClipWidth();
        int sw = rightBorder - leftBorder;
        g.clipRect(x, cy, sw, ch);
        x -= scrollOffset;
        super.paintScrolled(x, y, leftBorder, rightBorder, g);
        // draw a second copy so the text wraps around while scrolling
        if (x < leftBorder && x + savedWidth + gap < rightBorder) {
            if (savedWidth > sw) {
                x += savedWidth + gap;
            } else {
                x = rightBorder + (x - leftBorder);
            }
            super.paintScrolled(x, y, leftBorder, rightBorder, g);
        }
        g.setClip(cx, cy, cw, ch);
    }

    public void applyStyle(Style s) {
        textColor = s.color;
        fontInfo = s.getFont();
        super.applyStyle(s);
    }

    /**
     * 滚动一步,没有内容宽度时返回false.
     */
    public boolean scroll() {
        if (savedWidth == 0) {
            return false;
        }

        // Once the offset reaches the content width it wraps back; e.g. step 2, width 60,
        // savedWidth 40: the offset runs -60, -58 up to 40, then 40-60+2 gives -18.
        if (scrollOffset < savedWidth) {
            scrollOffset += step;
        } else if (savedWidth > width) {
            scrollOffset -= savedWidth + gap - step;
        } else {
            scrollOffset = scrollOffset - width + step;
        }

        return true;
    }

    protected void onShown() {
        super.onShown();
        ScrollRegistry.add(this);
    }

    protected void onHidden() {
        super.onHidden();
        ScrollRegistry.remove(this);
    }
}
