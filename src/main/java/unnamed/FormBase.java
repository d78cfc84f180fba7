/*
 * Keeps a list of items, tracks which one has the focus, and paints them in one column under a
 * scroll offset. handleEvent sends each key to the focused item first. If the item does not use UP
 * or DOWN, the focus moves to the next interactive item, or the view scrolls when there is none.
 * paint lays every item out and sums their heights to clamp the scroll offset, then draws the
 * visible ones. Both handleEvent and paint end by swapping the screen commands to match the
 * focused item and row.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A screen of items laid out top to bottom, each under its label, scrolled to keep the focused
 * item in view. UP and DOWN move the focus between the interactive items when the focused item
 * does not use them; other keys go to the focused item. The commands of the focused item (and of
 * the focused row of a focused ChoiceItem) are on the screen while it has the focus.
 */
public class FormBase extends CanvasScreen {
    /**
     * Pixels below each item; both the height sum and the drawing loop in paint add it, so the two
     * stay in step.
     */
    private static final int GAP = 4;
    protected StringList items = new StringList();
    private StateChangeListener stateListener;
    /** Draws a scroll bar when the items are higher than the screen. */
    private final boolean scrollBar;
    /**
     * Index into items.toArray(), starting at -1. It is checked against the array length on every
     * use.
     */
    private int focusIndex = -1;
    /**
     * Set when the focus moves or the focused item uses a key, so the next paint scrolls the
     * focused part into view. Manual scrolling clears it so the view can leave the focus.
     */
    private boolean followFocus;
    private int scrollY;
    /**
     * The item and the ChoiceItem row whose commands are on the screen now, so exactly those are
     * removed when the focus changes.
     */
    private Item commandItem;
    private Item commandEntry;

    public FormBase(String title, Style style, boolean scrollBar) {
        super(title, style);
        this.scrollBar = scrollBar;
    }

    public void setStateListener(StateChangeListener listener) {
        stateListener = listener;
    }

    void stateChanged(ChoiceItem item) {
        if (stateListener != null) {
            stateListener.onStateChanged(item);
        }
    }

    Object[] shownItems() {
        return items.toArray();
    }

    /**
     * When no valid focus exists yet, the first interactive item gets it. The result is null when
     * none is interactive.
     */
    private Item focusedItem(Object[] a) {
        if (focusIndex < 0 || focusIndex >= a.length) {
            for (int i = 0; i < a.length; i++) {
                if (((Item) a[i]).isInteractive()) {
                    setFocus(a, i);
                    break;
                }
            }
        }
        return focusIndex >= 0 && focusIndex < a.length ? (Item) a[focusIndex] : null;
    }

    /**
     * The old item is unfocused and refreshed first, so its style resolves again for the normal
     * state.
     */
    private void setFocus(Object[] a, int index) {
        if (focusIndex >= 0 && focusIndex < a.length) {
            Item old = (Item) a[focusIndex];
            old.focused = false;
            old.refresh();
        }
        focusIndex = index;
        Item item = (Item) a[index];
        item.focused = true;
        item.refresh();
        followFocus = true;
    }

    /**
     * Puts the commands of the focused item and row on the screen, in place of the earlier ones.
     */
    private void updateCommands(Item item) {
        // Only a ChoiceItem has a row; for any other item this is null, which removes the commands
        // of an earlier row.
        Item entry = item instanceof ChoiceItem ? ((ChoiceItem) item).getFocusedEntry() : null;
        if (item != commandItem) {
            setCommands(commandItem, item);
            commandItem = item;
        }
        if (entry != commandEntry) {
            setCommands(commandEntry, entry);
            commandEntry = entry;
        }
    }

    private void setCommands(Item old, Item item) {
        if (old != null) {
            clearItemCommand(old);
        }
        if (item != null && item.commands != null) {
            for (int i = 0; i < item.commands.size(); i++) {
                setItemCommand((Command) item.commands.elementAt(i), item);
            }
        }
    }

    protected boolean handleEvent(int keyCode, int gameAction) {
        Object[] a = items.toArray();
        Item item = focusedItem(a);
        boolean used = item != null && item.handleEvent(keyCode, gameAction);
        if (used) {
            followFocus = true;
        } else if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
            int step = gameAction == Canvas.UP ? -1 : 1;
            // Searches outward from the focus in the key's direction and stops at either end of
            // the array.
            for (int i = focusIndex + step; i >= 0 && i < a.length; i += step) {
                if (((Item) a[i]).isInteractive()) {
                    setFocus(a, i);
                    item = (Item) a[i];
                    used = true;
                    break;
                }
            }
            if (!used) {
                // nothing more to focus that way: scroll the view
                scrollY += step * getHeight() / 4;
                followFocus = false;
                used = true;
            }
        }
        // Runs even when the focus stayed put, since a key may have moved the focused row inside a
        // ChoiceItem.
        updateCommands(item);
        return used;
    }

    protected void showNotify() {
        super.showNotify();
        // The commands are put back whenever the screen is shown again.
        updateCommands(focusedItem(items.toArray()));
    }

    private int labelHeight(Item item, Font f) {
        return item.label == null || item.label.length() == 0 ? 0 : f.getHeight();
    }

    public void paint(Graphics g) {
        int w = getWidth();
        int h = getAvailableHeight();
        Font f = style != null ? style.getFont() : Font.getDefaultFont();
        Object[] a = items.toArray();
        Item focused = focusedItem(a);
        // Items start at x=3 and leave 3 pixels at each side, room for the focus frame at x=1 and
        // the scroll bar at w-2.
        int itemWidth = w - 6;
        int total = 0;
        int top = 0;
        int bottom = 0;
        // This first pass gives total content height and the focused part's top and bottom in
        // content coordinates.
        for (int i = 0; i < a.length; i++) {
            Item item = (Item) a[i];
            item.ensureLayout(itemWidth);
            total += labelHeight(item, f);
            if (item == focused) {
                top = total + item.focusTop();
                bottom = total + item.focusBottom();
            }
            total += item.height + GAP;
        }
        // Example: visible 200, bottom 260, scrollY 0 gives scrollY 60. The top check runs second,
        // so a focused part taller than the view shows its top.
        if (followFocus) {
            if (bottom - scrollY > h) {
                scrollY = bottom - h;
            }
            if (top < scrollY) {
                scrollY = top;
            }
            followFocus = false;
        }
        // If the content is shorter than the view, this goes negative and the next check sets it
        // to 0; that order keeps short lists at the top.
        if (scrollY > total - h) {
            scrollY = total - h;
        }
        if (scrollY < 0) {
            scrollY = 0;
        }
        g.setColor(0xffffff);
        g.fillRect(0, 0, w, getHeight());
        int y = -scrollY;
        for (int i = 0; i < a.length && y < h; i++) {
            Item item = (Item) a[i];
            int lh = labelHeight(item, f);
            // Skips items that lie wholly above the view; the loop condition stops at the first
            // one below it.
            if (y + lh + item.height >= 0) {
                if (lh > 0) {
                    g.setFont(f);
                    g.setColor(style != null ? style.getTextColor() : 0);
                    g.drawString(item.label, 2, y, Graphics.TOP | Graphics.LEFT);
                }
                // Stored so includeBounds and getX or getY use the on-screen position from the
                // last paint.
                item.posX = 3;
                item.posY = y + lh;
                item.paint(3, y + lh, 3, 3 + itemWidth, g);
                if (item == focused) {
                    g.setColor(0x3060c0);
                    g.drawRect(1, y + lh - 1, w - 3, item.height + 1);
                }
            }
            y += lh + item.height + GAP;
        }
        if (scrollBar && total > h) {
            g.setColor(0x808080);
            // Example: total 800, visible 200, scrollY 300 gives a thumb starting at 75 that is 50
            // long.
            g.fillRect(w - 2, scrollY * h / total, 2, h * h / total);
        }
        // focusedItem may have picked a focus during this paint, so the commands are brought in
        // line here too.
        updateCommands(focused);
    }
}
