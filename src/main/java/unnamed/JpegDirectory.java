/*
 * Maps tag 0 to the name "Jpeg Comment" in one shared static table handed to Directory, and gives
 * each instance a DefaultTagDescriptor bound to itself.
 */
package unnamed;

import java.util.Hashtable;

public class JpegDirectory extends Directory {
    protected static final Hashtable tagNameMap = new Hashtable();

    static {
        tagNameMap.put(new Integer(0), "Jpeg Comment");
    }

    public JpegDirectory() {
        this.setDescriptor(new DefaultTagDescriptor(this));
    }

    public String getName() {
        return "JpegComment";
    }

    protected Hashtable getTagNameMap() {
        return tagNameMap;
    }
}
