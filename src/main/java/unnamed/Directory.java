/*
 * Stores tag values by tag number and describes them through a replaceable TagDescriptor, which
 * starts as DefaultTagDescriptor and returns each value's string. Tag names come from a subclass's
 * map, with a hex fallback for tags it lacks.
 */
package unnamed;

import java.util.Hashtable;

/**
 * A set of tag values read from an image, with the names and texts of its tags.
 */
public abstract class Directory {
    /**
     * Keyed by Integer tag numbers; setting a tag again replaces its value.
     */
    private final Hashtable values = new Hashtable();
    private TagDescriptor descriptor = new DefaultTagDescriptor(this);

    public abstract String getName();

    protected abstract Hashtable getTagNameMap();

    public void setValue(int tag, Object value) {
        values.put(new Integer(tag), value);
    }

    public boolean hasTag(int tag) {
        return values.containsKey(new Integer(tag));
    }

    protected Object getValue(int tag) {
        return values.get(new Integer(tag));
    }

    public String getTagString(int tag) {
        Object o = getValue(tag);
        return o == null ? null : o.toString();
    }

    /** int[] values as they are, byte[] values byte by byte. */
    public int[] getTagInts(int tag) throws StreamException {
        Object o = getValue(tag);
        if (o instanceof int[]) {
            return (int[]) o;
        }
        if (o instanceof byte[]) {
            // Each byte is widened with its sign, so a byte 0xFF becomes -1, not 255.
            byte[] b = (byte[]) o;
            int[] ints = new int[b.length];
            for (int i = 0; i < b.length; i++) {
                ints[i] = b[i];
            }
            return ints;
        }
        // Absent tags land here too, since null is neither array type.
        throw new StreamException(new StringBuffer().append("Tag ").append(getTagIdHex(tag)).append(" is not an int array").toString());
    }

    public void setDescriptor(TagDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public String getDescription(int tag) throws StreamException {
        return descriptor.getDescription(tag);
    }

    public String getTagName(int tag) {
        String name = (String) getTagNameMap().get(new Integer(tag));
        return name != null ? name : new StringBuffer().append("Unknown tag (").append(getTagIdHex(tag)).append(")").toString();
    }

    public String getTagIdHex(int tag) {
        String hex = Integer.toHexString(tag);
        // Pads the hex to four digits: tag 0x201 gives "201", substring(3) of "0000" adds one
        // zero, giving "0x0201"; longer hex gets no padding.
        return new StringBuffer().append("0x").append("0000".substring(Math.min(4, hex.length()))).append(hex).toString();
    }
}
