/*
 * Names the tags of a Panasonic maker-note directory: a static table maps five tag ids to display
 * names, getTagNameMap returns that table, and each instance gets a DefaultTagDescriptor built on
 * itself to format values.
 */
package unnamed;

import java.util.Hashtable;

public class PanasonicMakernoteDirectory extends Directory {
    public static final int TAG_PANASONIC_QUALITY_MODE = 0x0001;
    public static final int TAG_PANASONIC_VERSION = 0x0002;

    public static final int TAG_PANASONIC_MACRO_MODE = 0x001c;

    public static final int TAG_PANASONIC_RECORD_MODE = 0x001f;

    public static final int TAG_PANASONIC_PRINT_IMAGE_MATCHING_INFO = 0x0e00;

    /**
     * Filled once by the static block and shared by every instance; keys are Integer objects
     * because Hashtable cannot hold int keys.
     */
    protected static final Hashtable tagNameMap = new Hashtable();

    static {
        tagNameMap.put(new Integer(TAG_PANASONIC_QUALITY_MODE), "Quality Mode");
        tagNameMap.put(new Integer(TAG_PANASONIC_VERSION), "Version");
        tagNameMap.put(new Integer(TAG_PANASONIC_MACRO_MODE), "Macro Mode");
        tagNameMap.put(new Integer(TAG_PANASONIC_RECORD_MODE), "Record Mode");
        tagNameMap.put(new Integer(TAG_PANASONIC_PRINT_IMAGE_MATCHING_INFO), "Print Image Matching (PIM) Info");
    }

    public PanasonicMakernoteDirectory()
    {
        this.setDescriptor(new DefaultTagDescriptor(this));
    }

    public String getName()
    {
        return "Panasonic Makernote";
    }

    protected Hashtable getTagNameMap()
    {
        return tagNameMap;
    }
}
