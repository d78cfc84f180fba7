package unnamed;

/**
 * APP13 segment (Photoshop/IPTC): no part of the app reads it, so it adds nothing to the metadata.
 */
public class IptcReader {
    public IptcReader(byte[] data) {
    }

    public void extract(Metadata metadata) {
    }
}
