package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * An item showing a text, wrapped to the width it gets.
 */
public class LabelItem extends Item {
    protected String displayText;
    protected String[] textLines;
    protected Font fontInfo;
    /** Space after the text before a ticker repeats it. */
    protected int gap = 20;
    /** Where an item that shows another screen returns to. */
    protected Displayable returnScreen;

    public LabelItem(String label, String text, int mode, Style style) {
        super(label, 0, mode, style);
        displayText = text;
    }

    public String getString() {
        return displayText;
    }

    public void setText(String text) {
        setString(text);
    }

    public void setString(String text) {
        setDisplayText(text);
    }

    public void setDisplayText(String text) {
        displayText = text;
        textLines = null;
        relayout();
    }

    /**
     * Called after the user changed the text; length is its new length.
     */
    public void onTextChanged(int length) {
    }

    protected Font getTextFont() {
        if (fontInfo != null) {
            return fontInfo;
        }
        return font != null ? font : Font.getDefaultFont();
    }

    public int getLineHeight() {
        return getTextFont().getHeight();
    }

    protected void layoutImage(int firstLineWidth, int lineWidth) {
        contentWidth = 0;
        contentHeight = 0;
        textLines = null;
        if (displayText == null || displayText.length() == 0) {
            return;
        }
        Font f = getTextFont();
        String[] lines = TextUtils.wrapText(displayText, f, firstLineWidth, lineWidth);
        for (int i = 0; i < lines.length; i++) {
            int w = f.stringWidth(lines[i]);
            if (w > contentWidth) {
                contentWidth = w;
            }
        }
        contentHeight = lines.length * f.getHeight();
        textLines = lines;
    }

    /**
     * Left-aligned lines start at x; centred or right-aligned ones use the borders.
     */
    public void paintContent(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        String[] lines = textLines;
        if (lines == null) {
            return;
        }
        Font f = getTextFont();
        g.setFont(f);
        g.setColor(textColor);
        for (int i = 0; i < lines.length; i++) {
            int lx = x;
            if (centered || centerAligned) {
                lx = leftBorder + ((rightBorder - leftBorder - f.stringWidth(lines[i])) >> 1);
            } else if (rightAligned) {
                lx = rightBorder - f.stringWidth(lines[i]);
            }
            g.drawString(lines[i], lx, y, Graphics.TOP | Graphics.LEFT);
            y += f.getHeight();
        }
    }
}
