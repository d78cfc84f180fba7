package unnamed;

public class JpegCommentReader {
    public JpegCommentReader(byte[] data) {
        payload = data;
    }

    /**
     * A null payload leaves the font unchanged. Otherwise the payload bytes are decoded with the
     * platform default charset and stored as value 0.
     */
    public Metadata inject(Metadata font) {
        if (payload == null) {
            return font;
        }
        // The class is looked up by name once and then cached in amClass.
        JpegDirectory meta = (JpegDirectory)font.findEntry(JpegDirectory.class);
        String payloadString = new String(payload);
        meta.setValue(0, payloadString);
        return font;
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class amClass;

    private final byte[] payload;
}
