package unnamed;

import java.util.Hashtable;

/**
 * EXIF values of an image; tag 0xf001 holds the thumbnail JPEG bytes.
 */
public class ExifMetadata extends Directory {
    protected static final Hashtable tagNameMap = new Hashtable();

    static {
        tagNameMap.put(new Integer(0xf001), "Thumbnail Data");
    }

    public String getName() {
        return "Exif";
    }

    protected Hashtable getTagNameMap() {
        return tagNameMap;
    }

    public boolean hasThumbnail() {
        return hasTag(0xf001);
    }

    public byte[] getTagData(int tag) {
        return (byte[]) getValue(tag);
    }
}
