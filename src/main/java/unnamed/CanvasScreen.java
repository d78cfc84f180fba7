package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;

/**
 * Core of the toolkit's screens: passes keys to handleEvent, gives the commands of items to the
 * items and all others to the application's listener, and tells the items when it is shown.
 */
public abstract class CanvasScreen extends Canvas {
    /** Time of the last key or showing; the refresh thread stops animating idle screens. */
    long lastActivityTime = System.currentTimeMillis();
    protected Style style;
    private boolean styled;
    /** Between showNotify and hideNotify. */
    boolean shown;
    private CommandListener listener;
    private final Hashtable itemCommands = new Hashtable();

    public CanvasScreen(String title, Style style) {
        setTitle(title);
        this.style = style;
        super.setCommandListener(new ScreenCommandListener(this));
    }

    public abstract void paint(Graphics g);

    /**
     * Handles a key; returns whether it was used.
     */
    protected abstract boolean handleEvent(int keyCode, int gameAction);

    /** The items now on the screen. */
    abstract Object[] shownItems();

    public void setCommandListener(CommandListener l) {
        listener = l;
    }

    public void applyStyle(Style s) {
        style = s;
    }

    /**
     * Adds a command that belongs to an item: handleCommand gives it to that item.
     */
    public void setItemCommand(Command c, Item item) {
        itemCommands.put(c, item);
        addCommand(c);
    }

    public void clearItemCommand(Item item) {
        Vector drop = new Vector();
        for (Enumeration e = itemCommands.keys(); e.hasMoreElements();) {
            Object c = e.nextElement();
            if (itemCommands.get(c) == item) {
                drop.addElement(c);
            }
        }
        for (int i = 0; i < drop.size(); i++) {
            itemCommands.remove(drop.elementAt(i));
            removeCommand((Command) drop.elementAt(i));
        }
    }

    public void handleCommand(Command c) {
        lastActivityTime = System.currentTimeMillis();
        Item item = (Item) itemCommands.get(c);
        if (item != null) {
            if (item.itemListener != null) {
                item.itemListener.onCommand(c, item);
            } else if (item instanceof ChoiceItem) {
                ((ChoiceItem) item).handleEvent(0, FIRE);
            }
            repaint();
        } else if (listener != null) {
            listener.commandAction(c, this);
        }
    }

    public void keyPressed(int keyCode) {
        lastActivityTime = System.currentTimeMillis();
        int action = 0;
        try {
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
        }
        handleEvent(keyCode, action);
        repaint();
    }

    public void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    public void keyReleased(int keyCode) {
        lastActivityTime = System.currentTimeMillis();
    }

    protected void showNotify() {
        shown = true;
        Navigator.currentScreen = this;
        lastActivityTime = System.currentTimeMillis();
        // the style is applied once, when the subclass is complete
        if (!styled && style != null) {
            styled = true;
            applyStyle(style);
        }
        Object[] a = shownItems();
        for (int i = 0; i < a.length; i++) {
            ((Item) a[i]).onShown();
        }
    }

    protected void hideNotify() {
        shown = false;
        Object[] a = shownItems();
        for (int i = 0; i < a.length; i++) {
            ((Item) a[i]).onHidden();
        }
    }

    public void tick(long now, BoundsTracker bt) {
        Object[] a = shownItems();
        for (int i = 0; i < a.length; i++) {
            ((Item) a[i]).tick(now, bt);
        }
    }

    public int getAvailableHeight() {
        return getHeight();
    }
}
