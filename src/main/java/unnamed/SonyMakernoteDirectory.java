/*
 * Supplies the name "Sony Makernote" and a shared static tag-name table, which this class leaves
 * empty, to Directory.
 */
package unnamed;

import java.util.Hashtable;

public class SonyMakernoteDirectory extends Directory
{
    protected static final Hashtable tagNameMap = new Hashtable();

    public String getName()
    {
        return "Sony Makernote";
    }

    protected Hashtable getTagNameMap()
    {
        return tagNameMap;
    }
}
