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
                text = text.replace(ch, ' ');
            }
        }

        super.setString(text);
    }

    protected void setWidth(int x, int x2) {
        int w = Integer.MAX_VALUE;
        int h = Integer.MAX_VALUE;
        super.setWidth(w, h);
        savedWidth = width;
        width = x2;
        scrollOffset = -x2;
    }

    public void paintScrolled(int x, int y, int y2, int y3, Graphics g) {
        int cx = g.getClipX();
        int cy = g.getClipY();
        int ch = g.getClipHeight();
        int cw = g.getClipWidth();
        int sw = y3 - y2;
        g.clipRect(x, cy, sw, ch);
        x -= scrollOffset;
        super.paintScrolled(x, y, y2, y3, g);
        // draw a second copy so the text wraps around while scrolling
        if (x < y2 && x + savedWidth + gap < y3) {
            if (savedWidth > sw) {
                x += savedWidth + gap;
            } else {
                x = y3 + (x - y2);
            }
            super.paintScrolled(x, y, y2, y3, g);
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
