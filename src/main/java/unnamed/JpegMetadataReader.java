package unnamed;

import java.io.InputStream;

/**
 * This class provides static methods for reading the metadata of a JPEG image from an input stream.
 */
public class JpegMetadataReader {

    /**
     * Reads the metadata from a given input stream.
     *
     * @param inputStream The input stream to read the metadata from.
     * @return The metadata read from the stream.
     * @throws ParseException if the stream reader cannot be created
     */
    public static Metadata readMetadata(InputStream inputStream) throws ParseException {
        // The reader is built before any segment is read, so a failure here reaches the caller.
        return readMetadata(new JpegSegmentReader(inputStream));
    }

    /**
     * Reads the metadata from a given segment reader. Segments that fail to load are skipped.
     *
     * @param reader The segment reader to read the metadata from.
     * @return The metadata read from the reader.
     */
    public static Metadata readMetadata(JpegSegmentReader reader) {
        // Always returns a Metadata, which may have no segments applied.
        Metadata metadata = new Metadata();

        // Segments are applied in this order, each in its own try, so one that fails to parse is
        // skipped and the rest still load.
        try {
            byte[] data = reader.readSegment((byte) -31);
            ExifReader contents = new ExifReader(data);
            contents.extract(metadata);
        } catch (ParseException e) {}

        try {
            byte[] data = reader.readSegment((byte) -19);
            IptcReader contents = new IptcReader(data);
            contents.extract(metadata);
        } catch (ParseException e) {}

        try {
            byte[] data = reader.readSegment((byte) -64);
            JpegReader contents = new JpegReader(data);
            contents.extract(metadata);
        } catch (ParseException e) {}

        try {
            byte[] data = reader.readSegment((byte) -2);
            JpegCommentReader contents = new JpegCommentReader(data);
            contents.extract(metadata);
        } catch (ParseException e) {}

        return metadata;
    }

    /**
     * Only static methods; never instantiated.
     */
    private JpegMetadataReader() {}
}
