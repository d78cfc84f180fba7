package unnamed;

import java.io.InputStream;

/**
 * This class provides static methods for reading a font resource from an input stream.
 */
public class JpegMetadataReader {

    /**
     * Reads a font from a given input stream.
     *
     * @param inputStream The input stream to read the font from.
     * @return The font data read from the stream.
     * @throws ParseException if the stream reader cannot be created
     */
    public static Metadata readFont(InputStream inputStream) throws ParseException {
        // The reader is built before any table is read, so a failure here reaches the caller.
        return readFont(new JpegSegmentReader(inputStream));
    }

    /**
     * Reads a font from a given font stream reader. Tables that fail to load are skipped.
     *
     * @param reader The font stream reader to read the font from.
     * @return The font data read from the reader.
     */
    public static Metadata readFont(JpegSegmentReader reader) {
        // Always returns a Metadata, which may have no tables applied.
        Metadata font = new Metadata();

        // Tables are applied in this order, each in its own try, so one that fails to parse is
        // skipped and the rest still load.
        try {
            byte[] data = reader.readTable((byte) -31);
            ExifReader contents = new ExifReader(data);
            contents.applyTo(font);
        } catch (ParseException e) {}

        try {
            byte[] data = reader.readTable((byte) -19);
            IptcReader contents = new IptcReader(data);
            contents.applyTo(font);
        } catch (ParseException e) {}

        try {
            byte[] data = reader.readTable((byte) -64);
            JpegReader contents = new JpegReader(data);
            contents.applyTo(font);
        } catch (ParseException e) {}

        try {
            byte[] data = reader.readTable((byte) -2);
            JpegCommentReader contents = new JpegCommentReader(data);
            contents.inject(font);
        } catch (ParseException e) {}

        return font;
    }

    /**
     * Only static methods; never instantiated.
     */
    private JpegMetadataReader() {}
}
