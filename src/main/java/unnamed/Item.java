package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Base of the items a screen lays out and paints. Sizes come from layout(firstLineWidth,
 * lineWidth), paint gets the item's left and top and the borders of the area it may use.
 */
public abstract class Item {
    /** Global alignment of items that enable it. */
    public static boolean centerAligned;
    public static boolean rightAligned;

    public int width;
    public int height;
    protected int contentWidth;
    protected int contentHeight;
    protected int layout;
    protected boolean laidOut;
    protected boolean expand;
    protected int horizontalGap = 2;
    protected int verticalGap = 2;
    protected int minWidth;
    protected int minHeight;
    /** Non-zero when the item scrolls its content with the keys. */
    protected int scrollMode;
    protected boolean focused;
    protected boolean centered;
    protected boolean alignEnabled;
    protected Font font;
    protected int textColor;
    public CanvasScreen owner;

    protected String label;
    /** 0: display only; otherwise the item takes the focus and the keys. */
    protected int mode;
    protected Style style;
    protected Vector commands;
    protected CommandHandler itemListener;
    /** The ChoiceItem holding this entry, if any. */
    Item parent;
    int posX;
    int posY;
    private int layoutWidth;

    public Item(String label, int layout, int mode, Style style) {
        this.label = label;
        this.mode = mode;
        setLayout(layout);
        if (style != null) {
            applyStyle(style);
        }
    }

    /**
     * Lays the item out for the given width unless it already is.
     */
    void ensureLayout(int w) {
        if (!laidOut || layoutWidth != w) {
            layout(w, w);
            laidOut = true;
            layoutWidth = w;
        }
    }

    protected void layout(int firstLineWidth, int lineWidth) {
        setWidth(firstLineWidth, lineWidth);
    }

    protected void setWidth(int firstLineWidth, int lineWidth) {
        layoutContent(firstLineWidth, lineWidth);
        width = expand ? lineWidth : contentWidth;
        height = contentHeight;
    }

    protected void layoutContent(int firstLineWidth, int lineWidth) {
        layoutImage(firstLineWidth, lineWidth);
    }

    protected void layoutImage(int firstLineWidth, int lineWidth) {
        contentWidth = minWidth;
        contentHeight = minHeight;
    }

    public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        paintScrolled(x, y, leftBorder, rightBorder, g);
    }

    public void paintScrolled(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        paintContent(x, y, leftBorder, rightBorder, g);
    }

    public void paintContent(int x, int y, int leftBorder, int rightBorder, Graphics g) {
    }

    protected boolean handleEvent(int keyCode, int gameAction) {
        return handleKey(keyCode, gameAction);
    }

    protected boolean handleKey(int keyCode, int gameAction) {
        return handleScroll(keyCode, gameAction);
    }

    protected boolean handleScroll(int keyCode, int gameAction) {
        return false;
    }

    boolean isInteractive() {
        return mode != 0 || scrollMode != 0;
    }

    /** Top and bottom of the part that has the focus, for scrolling it into view. */
    int focusTop() {
        return 0;
    }

    int focusBottom() {
        return height;
    }

    public void applyStyle(Style s) {
        style = s;
        updateStyle(resolveStyle(s, focused ? 1 : 0));
        laidOut = false;
    }

    public void updateStyle(Style s) {
        font = s.getFont();
        textColor = s.getTextColor();
    }

    /**
     * The style for a state (0 normal, 1 focused); the same style for both here.
     */
    protected Style resolveStyle(Style s, int state) {
        return s;
    }

    /**
     * Applies the style again for the current state and lays the item out anew.
     */
    protected void refresh() {
        if (style != null) {
            updateStyle(resolveStyle(style, focused ? 1 : 0));
        }
        relayout();
    }

    public void tick(long now, BoundsTracker bt) {
        if (blinkCaret()) {
            includeBounds(bt, 0, 0, width, height);
        }
    }

    /** Returns true when the caret changed and the item must be painted again. */
    public boolean blinkCaret() {
        return false;
    }

    protected void onShown() {
    }

    protected void onHidden() {
    }

    public void relayout() {
        laidOut = false;
        if (parent != null) {
            parent.relayout();
        } else {
            invalidate();
        }
    }

    public void invalidate() {
        CanvasScreen screen = getScreen();
        if (screen != null) {
            screen.repaint();
        }
    }

    public CanvasScreen getScreen() {
        if (owner == null && parent != null) {
            return parent.getScreen();
        }
        return owner;
    }

    public int getX() {
        return posX;
    }

    public int getY() {
        return posY;
    }

    public void includeBounds(BoundsTracker bt, int x, int y, int w, int h) {
        bt.include(posX + x, posY + y, w, h);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Layout bits as in MIDP: 3 centre, 2 right, 0x800 expand.
     */
    public void setLayout(int layout) {
        this.layout = layout;
        centered = (layout & 3) == 3;
        alignEnabled = (layout & 3) != 0;
        expand = (layout & 0x800) != 0;
        laidOut = false;
    }

    public void addCommand(Command c) {
        if (commands == null) {
            commands = new Vector();
        }
        if (!commands.contains(c)) {
            commands.addElement(c);
        }
    }

    public void setItemListener(CommandHandler listener) {
        itemListener = listener;
    }
}
