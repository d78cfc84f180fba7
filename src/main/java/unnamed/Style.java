package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;

/**
 * Look of a screen or item: position and flags for layouts, text colour, font, and a table of
 * further values by key (Integer, Boolean or colour values).
 */
public class Style {
    public int top;
    public int align;
    public int flags;
    public int color;
    public Font font;
    private final Hashtable values = new Hashtable();

    public Font getFont() {
        return font != null ? font : Font.getDefaultFont();
    }

    public int getTextColor() {
        return color;
    }

    public Integer getInteger(int key) {
        Object o = values.get(new Integer(key));
        return o instanceof Integer ? (Integer) o : null;
    }

    public Boolean getBoolean(int key) {
        Object o = values.get(new Integer(key));
        return o instanceof Boolean ? (Boolean) o : null;
    }

    public StyleValue getValue(int key) {
        Object o = values.get(new Integer(key));
        return o == null ? null : new StyleValue(o);
    }
}
