package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One row of a ChoiceItem: an optional image and a text, after a check box (type 2) or a radio
 * button (type 1).
 */
public class ListEntry extends ImageItem {
    private static final int MARK = 14;
    protected final int type;
    protected boolean selected;

    public ListEntry(String text, Image image, int type) {
        this(text, image, type, null);
    }

    public ListEntry(String text, Image image, int type, Style style) {
        super(text, image, style);
        this.type = type;
    }

    public String getLabel() {
        return getString();
    }

    public void setLabel(String text) {
        setString(text);
    }

    private boolean hasMark() {
        return type == Choice.EXCLUSIVE || type == Choice.MULTIPLE;
    }

    /**
     * A row is at least one line high, so a row without text or image can still be seen.
     */
    protected void layoutImage(int firstLineWidth, int lineWidth) {
        int m = hasMark() ? MARK : 0;
        super.layoutImage(firstLineWidth - m, lineWidth - m);
        contentWidth += m;
        if (contentHeight < getLineHeight()) {
            contentHeight = getLineHeight();
        }
    }

    public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        if (hasMark()) {
            int s = MARK - 4;
            int my = y + ((height - s) >> 1);
            g.setColor(textColor);
            if (type == Choice.MULTIPLE) {
                g.drawRect(x + 1, my, s, s);
                if (selected) {
                    g.fillRect(x + 3, my + 2, s - 3, s - 3);
                }
            } else {
                g.drawArc(x + 1, my, s, s, 0, 360);
                if (selected) {
                    g.fillArc(x + 3, my + 2, s - 3, s - 3, 0, 360);
                }
            }
            x += MARK;
            leftBorder += MARK;
        }
        super.paint(x, y, leftBorder, rightBorder, g);
    }
}
