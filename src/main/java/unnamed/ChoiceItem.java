/*
 * Keeps rows in a Vector guarded by its own lock, with a focus index and a selected flag on each
 * row. layoutContent stacks the row heights and paintContent draws the rows that meet the clip,
 * working on getItems snapshots so rows can be appended from another thread meanwhile. handleEvent
 * moves the focus or changes the selection and reports selection changes to a FormBase screen
 * through stateChanged. BaseScreen reads focusTop and focusBottom to keep the focused row scrolled
 * into view.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A list of ListEntry rows of a Choice type: 1 exclusive, 2 multiple, 3 implicit, 4 popup (shows
 * the selected row only; FIRE or RIGHT selects the next one, LEFT the previous). Rows may be added
 * from other threads while it is shown.
 */
public class ChoiceItem extends Item {
    /** The command that marks the focused row, given to the screen of a list of type 1 or 2. */
    public static final Command defaultCommand = new Command("选定", Command.ITEM, 1);
    /**
     * Fill behind the focused row, drawn only while the item has focus or is in list mode.
     */
    private static final int HIGHLIGHT = 0xc0d8ff;
    /** The item is the whole content of its screen. */
    public boolean embedded;
    /** FIRE on an implicit list sends SelectableList.selectCommand to the screen. */
    public boolean listMode;
    /**
     * One of the Choice type constants, fixed at construction; it decides selection, key and
     * layout behaviour throughout.
     */
    private final int type;
    private final Vector entries = new Vector();
    /**
     * Stays -1 while there are no rows; the first appended row sets it to 0, deleteAll sets it
     * back to -1, delete clamps it to the last row.
     */
    private int focus = -1;
    /**
     * Zero until setFitPolicy is called, which lets rows wrap to the line width.
     */
    private int fitPolicy;

    public ChoiceItem(String label, int type) {
        this(label, type, null, null, false);
    }

    /**
     * Rows go through appendEntry one by one, so the first-row selection rule applies to rows
     * given here too.
     */
    public ChoiceItem(String label, int type, ListEntry[] list, Style style, boolean listMode) {
        super(label, 0, 1, style);
        this.type = type;
        this.listMode = listMode;
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                appendEntry(list[i]);
            }
        }
    }

    /**
     * The images array may be null or shorter than labels; rows past its end get no image, e.g.
     * three labels and one image give rows 1 and 2 without one.
     */
    public static ListEntry[] createEntries(String[] labels, Image[] images, int type, Style style) {
        ListEntry[] list = new ListEntry[labels.length];
        for (int i = 0; i < labels.length; i++) {
            Image img = images != null && i < images.length ? images[i] : null;
            list[i] = new ListEntry(labels[i], img, type, style);
        }
        return list;
    }

    /**
     * A popup in list mode is laid out, painted and keyed like an ordinary vertical list.
     */
    private boolean isPopup() {
        return type == Choice.POPUP && !listMode;
    }

    public int size() {
        return entries.size();
    }

    /**
     * Returns the row at index, or null when there is none.
     */
    public ListEntry getItem(int index) {
        // Out-of-range indexes, including a focus of -1, give null instead of throwing.
        synchronized (entries) {
            return index >= 0 && index < entries.size() ? (ListEntry) entries.elementAt(index) : null;
        }
    }

    public Item[] getItems() {
        // Copies the rows under the lock; callers iterate this snapshot so a concurrent append
        // cannot change the array they walk.
        synchronized (entries) {
            Item[] a = new Item[entries.size()];
            entries.copyInto(a);
            return a;
        }
    }

    /**
     * Adds a row and returns its index. The first row of a type 1, 3 or 4 list is selected.
     */
    public int appendEntry(ListEntry entry) {
        int index;
        // The index is taken inside the lock so two threads appending at once get different
        // indexes; relayout runs after the lock is released.
        synchronized (entries) {
            entry.parent = this;
            entries.addElement(entry);
            index = entries.size() - 1;
            if (index == 0) {
                focus = 0;
                // An exclusive, implicit or popup list therefore always starts with one selected
                // row; a multiple list starts with none.
                entry.selected = type != Choice.MULTIPLE;
            }
        }
        relayout();
        return index;
    }

    public int append(String text, Image image) {
        return appendEntry(new ListEntry(text, image, type));
    }

    public void set(int index, String text, Image image, Style style) {
        ListEntry e = getItem(index);
        e.setImage(image, style);
        e.setLabel(text);
    }

    /**
     * If the deleted row was selected in a single-selection list, the selection moves to the row
     * now at that index, or to the last row; e.g. with three rows and row 2 deleted, n is 2 and
     * row 1 becomes selected. The focus is clamped the same way and becomes -1 when no rows
     * remain.
     */
    public void delete(int index) {
        synchronized (entries) {
            boolean wasSelected = getItem(index).selected;
            entries.removeElementAt(index);
            int n = entries.size();
            if (focus >= n) {
                focus = n - 1;
            }
            if (wasSelected && type != Choice.MULTIPLE && n > 0) {
                getItem(index < n ? index : n - 1).selected = true;
            }
        }
        relayout();
    }

    public void deleteAll() {
        synchronized (entries) {
            entries.removeAllElements();
            focus = -1;
        }
        relayout();
    }

    public int getFocusedIndex() {
        return focus;
    }

    ListEntry getFocusedEntry() {
        return getItem(focus);
    }

    /**
     * The focused row on an implicit list, the selected one on types 1 and 4, -1 on type 2.
     */
    public int getSelectedIndex() {
        // Implicit lists treat the focused row as the selection, so the selected flags are not
        // consulted.
        if (type == Choice.IMPLICIT) {
            return focus;
        }
        // Returns the first row found with its flag set, or -1 if none is.
        if (type != Choice.MULTIPLE) {
            synchronized (entries) {
                for (int i = 0; i < entries.size(); i++) {
                    if (getItem(i).selected) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public boolean isSelected(int index) {
        if (type == Choice.IMPLICIT) {
            return index == focus;
        }
        ListEntry e = getItem(index);
        return e != null && e.selected;
    }

    /**
     * On a multiple list sets the row's mark; otherwise selecting a row deselects the others,
     * and false is ignored.
     */
    public void setSelectedIndex(int index, boolean selected) {
        // On an implicit list selecting a row also moves the focus to it, keeping getSelectedIndex
        // and isSelected consistent.
        synchronized (entries) {
            if (type == Choice.MULTIPLE) {
                getItem(index).selected = selected;
            } else if (selected) {
                for (int i = 0; i < entries.size(); i++) {
                    getItem(i).selected = i == index;
                }
                if (type == Choice.IMPLICIT) {
                    focus = index;
                }
            }
        }
        invalidate();
    }

    public String getString(int index) {
        ListEntry e = getItem(index);
        return e == null ? null : e.getLabel();
    }

    /**
     * Choice.TEXT_WRAP_OFF (2) keeps every row on one line.
     */
    public void setFitPolicy(int policy) {
        // Clearing laidOut on every row makes the next layout measure each row again under the new
        // width rule.
        fitPolicy = policy;
        Item[] a = getItems();
        for (int i = 0; i < a.length; i++) {
            a[i].laidOut = false;
        }
        relayout();
    }

    /**
     * Returns whether the key was used; an empty list uses none.
     */
    protected boolean handleEvent(int keyCode, int gameAction) {
        int n = size();
        if (n == 0) {
            return false;
        }
        if (isPopup()) {
            int old = getSelectedIndex();
            int sel;
            if (gameAction == Canvas.FIRE || gameAction == Canvas.RIGHT) {
                // Selection wraps around: with three rows and row 2 selected, RIGHT gives (2+1)%3
                // = 0 and LEFT from row 0 gives (0+3-1)%3 = 2.
                sel = (old + 1) % n;
            } else if (gameAction == Canvas.LEFT) {
                sel = (old + n - 1) % n;
            } else {
                return false;
            }
            if (sel != old) {
                setSelectedIndex(sel, true);
                stateChanged();
            }
            return true;
        }
        if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
            int next = focus + (gameAction == Canvas.UP ? -1 : 1);
            // The focus does not wrap; at the first or last row the key is reported as unused.
            if (next < 0 || next >= n) {
                return false;
            }
            focus = next;
            return true;
        }
        // FIRE does nothing until some row has the focus.
        if (gameAction != Canvas.FIRE || focus < 0) {
            return false;
        }
        if (type == Choice.IMPLICIT) {
            // In list mode the select command goes through the screen's handleCommand, the same
            // path a command key would take.
            if (listMode && getScreen() != null) {
                getScreen().handleCommand(SelectableList.selectCommand);
            }
            return true;
        }
        // A multiple list toggles the focused row's mark; the other types select the focused row
        // and clear the rest.
        setSelectedIndex(focus, type != Choice.MULTIPLE || !isSelected(focus));
        stateChanged();
        return true;
    }

    /**
     * Only FormBase screens are told about selection changes; other screens get no notification.
     */
    private void stateChanged() {
        CanvasScreen screen = getScreen();
        if (screen instanceof FormBase) {
            ((FormBase) screen).stateChanged(this);
        }
    }

    /**
     * With TEXT_WRAP_OFF the rows are measured with unbounded width so none wraps. A list's height
     * is the sum of its rows; a popup's is its tallest row, since only one row shows at a time.
     */
    protected void layoutContent(int firstLineWidth, int lineWidth) {
        Item[] a = getItems();
        int w = fitPolicy == Choice.TEXT_WRAP_OFF ? Integer.MAX_VALUE : lineWidth;
        int h = 0;
        for (int i = 0; i < a.length; i++) {
            a[i].ensureLayout(w);
            if (!isPopup()) {
                h += a[i].height;
            } else if (a[i].height > h) {
                h = a[i].height;
            }
        }
        contentWidth = lineWidth;
        contentHeight = h;
    }

    /**
     * A popup shows a single row at the top, so its focus always starts at 0.
     */
    int focusTop() {
        return isPopup() ? 0 : rowTop(focus);
    }

    /**
     * With no focused row, or on a popup, the whole item height is returned so the screen scrolls
     * to show the item's end.
     */
    int focusBottom() {
        ListEntry e = getItem(focus);
        return isPopup() || e == null ? height : rowTop(focus) + e.height;
    }

    /**
     * Sums the heights of the rows before index; e.g. heights 20, 20, 30 give 40 for index 2, and
     * index -1 gives 0.
     */
    private int rowTop(int index) {
        Item[] a = getItems();
        int y = 0;
        for (int i = 0; i < index && i < a.length; i++) {
            y += a[i].height;
        }
        return y;
    }

    /**
     * A popup paints only its selected row, inset by 8 pixels on each side to leave room for the
     * arrows.
     */
    public void paintContent(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        Item[] a = getItems();
        if (isPopup()) {
            int sel = getSelectedIndex();
            if (sel >= 0 && sel < a.length) {
                paintRow(a[sel], x + 8, y, leftBorder + 8, rightBorder - 8, g);
            }
            // arrows at both ends
            int my = y + (height >> 1);
            g.setColor(textColor);
            // Each arrow is 5 pixels wide and 8 high, pointing outward with its tip on the border.
            g.fillTriangle(leftBorder, my, leftBorder + 5, my - 4, leftBorder + 5, my + 4);
            g.fillTriangle(rightBorder, my, rightBorder - 5, my - 4, rightBorder - 5, my + 4);
            return;
        }
        // Rows wholly outside the clip, and rows not yet laid out (appended after the last
        // layout), are skipped, but y still advances so later rows keep their places.
        int clipTop = g.getClipY();
        int clipBottom = clipTop + g.getClipHeight();
        for (int i = 0; i < a.length; i++) {
            Item e = a[i];
            if (e.laidOut && y + e.height > clipTop && y < clipBottom) {
                if (i == focus && (focused || listMode)) {
                    g.setColor(HIGHLIGHT);
                    g.fillRect(leftBorder, y, rightBorder - leftBorder, e.height);
                }
                paintRow(e, x, y, leftBorder, rightBorder, g);
            }
            y += e.height;
        }
    }

    /**
     * Records the row's position before painting it, as BaseScreen does for its own items.
     */
    private void paintRow(Item e, int x, int y, int leftBorder, int rightBorder, Graphics g) {
        e.posX = x;
        e.posY = y;
        e.paint(x, y, leftBorder, rightBorder, g);
    }

    /**
     * Passes showing and hiding on to every row.
     */
    protected void onShown() {
        Item[] a = getItems();
        for (int i = 0; i < a.length; i++) {
            a[i].onShown();
        }
    }

    protected void onHidden() {
        Item[] a = getItems();
        for (int i = 0; i < a.length; i++) {
            a[i].onHidden();
        }
    }
}
