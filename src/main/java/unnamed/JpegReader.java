package unnamed;

/**
 * SOF0 segment (frame header): no part of the app reads it, so it adds nothing to the metadata.
 */
public class JpegReader {
    public JpegReader(byte[] data) {
    }

    public void extract(Metadata metadata) {
    }
}
