package unnamed;

/**
 * COM segment: the JPEG comment, stored as tag 0 of JpegDirectory.
 */
public class JpegCommentReader {
    public JpegCommentReader(byte[] data) {
        payload = data;
    }

    /**
     * A null payload leaves the metadata unchanged. Otherwise the payload bytes are decoded with the
     * platform default charset and stored as value 0.
     */
    public Metadata extract(Metadata metadata) {
        if (payload == null) {
            return metadata;
        }
        JpegDirectory meta = (JpegDirectory)metadata.getDirectory(JpegDirectory.class);
        String payloadString = new String(payload);
        meta.setValue(0, payloadString);
        return metadata;
    }

    private final byte[] payload;
}
