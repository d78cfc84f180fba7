/*
 * Turns the interoperability tags of a directory into text: tag 1 becomes a readable index name,
 * tag 2 a version text built by ExifUtils.toText, and any other tag its plain string; either named
 * text is null when its tag is absent.
 */
package unnamed;

public class ExifInteropDescriptor extends TagDescriptor {
    public ExifInteropDescriptor(Directory directory) {
        super(directory);
    }

    public String getDescription(int tagType) throws StreamException {
        switch (tagType) {
            case 1:
                return getInteropIndexText();
            case 2:
                return getVersionText();
            default: return directory.getTagString(tagType);
        }
    }

    public String getVersionText() throws StreamException {
        if (!directory.hasTag(2)) {
            return null;
        }
        return ExifUtils.toText(directory.getTagInts(2));
    }

    public String getInteropIndexText() {
        if (!directory.hasTag(1)) {
            return null;
        }
        // The value is trimmed and compared ignoring case, so " r98 " gives the ExifR98 text,
        // while any other value comes back as "Unknown (value)".
        String interopIndex = directory.getTagString(1).trim();
        if("R98".equalsIgnoreCase(interopIndex)) {
            return "Recommended Exif Interoperability Rules (ExifR98)";
        }
        return new StringBuffer().append("Unknown (").append(interopIndex).append(")").toString();
    }
}
