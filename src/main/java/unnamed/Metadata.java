package unnamed;

import java.util.Hashtable;

/**
 * The directories read from one image, one per directory class.
 */
public class Metadata {
    private final Hashtable entries = new Hashtable();

    /** Returns the directory of this class, created on first use. */
    public Directory getDirectory(Class type) {
        Directory entry = (Directory) entries.get(type);
        if (entry == null) {
            try {
                entry = (Directory) type.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e.toString());
            }
            entries.put(type, entry);
        }
        return entry;
    }
}
