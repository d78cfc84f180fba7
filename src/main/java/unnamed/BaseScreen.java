package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen whose content is one ChoiceItem, full width, kept scrolled to the focused row, with an
 * optional one-line message below it.
 */
public abstract class BaseScreen extends CanvasScreen {
    protected ChoiceItem content;
    /** The message shown below the list, the last one added. */
    Item message;
    /** Draws a scroll bar when the content is higher than the screen. */
    private final boolean scrollBar;
    private int scrollY;

    public BaseScreen(String title, Style style, boolean scrollBar) {
        super(title, style);
        this.scrollBar = scrollBar;
    }

    /**
     * Shows the item (a ScrollTextItem ticker) below the list in place of the previous one.
     */
    public void addMessage(Item item) {
        Item old = message;
        item.owner = this;
        message = item;
        if (shown) {
            if (old != null) {
                old.onHidden();
            }
            item.onShown();
        }
        repaint();
    }

    Object[] shownItems() {
        Item c = content;
        Item m = message;
        if (c == null) {
            return m == null ? new Object[0] : new Object[] {m};
        }
        return m == null ? new Object[] {c} : new Object[] {c, m};
    }

    public int getAvailableHeight() {
        Item m = message;
        if (m == null) {
            return getHeight();
        }
        m.ensureLayout(getWidth());
        return getHeight() - m.height - 2;
    }

    protected boolean handleEvent(int keyCode, int gameAction) {
        return content != null && content.handleEvent(keyCode, gameAction);
    }

    public void paint(Graphics g) {
        int w = getWidth();
        int h = getAvailableHeight();
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.setColor(0xffffff);
        g.fillRect(0, 0, w, getHeight());
        ChoiceItem c = content;
        if (c != null) {
            c.ensureLayout(w);
            int top = c.focusTop();
            int bottom = c.focusBottom();
            if (bottom - scrollY > h) {
                scrollY = bottom - h;
            }
            if (top < scrollY) {
                scrollY = top;
            }
            if (scrollY > c.height - h) {
                scrollY = Math.max(0, c.height - h);
            }
            g.clipRect(0, 0, w, h);
            c.posX = 0;
            c.posY = -scrollY;
            c.paint(0, -scrollY, 0, w, g);
            if (scrollBar && c.height > h) {
                g.setColor(0x808080);
                g.fillRect(w - 2, scrollY * h / c.height, 2, h * h / c.height);
            }
            g.setClip(cx, cy, cw, ch);
        }
        Item m = message;
        if (m != null) {
            g.setColor(0x404040);
            g.drawLine(0, h, w, h);
            m.posX = 0;
            m.posY = h + 2;
            m.paint(0, h + 2, 0, w, g);
        }
    }
}
