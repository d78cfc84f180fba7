/*
 * The constructor parses the whole stream once and stores each segment's payload by marker in a
 * SegmentStore. readSegment then only looks payloads up.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the segments of a JPEG stream up to the image data (SOS) or its end (EOI).
 */
public class JpegSegmentReader {
    private final SegmentStore segments = new SegmentStore();

    public JpegSegmentReader(InputStream in) throws ParseException {
        DataInputStream data = new DataInputStream(in);
        try {
            // A JPEG stream must start with the SOI marker FFD8.
            if (data.readUnsignedShort() != 0xFFD8) {
                throw new ParseException("not a JPEG stream");
            }
            while (true) {
                if (data.readUnsignedByte() != 0xFF) {
                    throw new ParseException("segment marker expected");
                }
                byte marker = data.readByte();
                // Stops at SOS or EOI, so the compressed image data is never read.
                if (marker == (byte) 0xDA || marker == (byte) 0xD9) {
                    break;
                }
                // The length field counts its own two bytes; a length of 16 gives a 14-byte
                // payload.
                byte[] segment = new byte[data.readUnsignedShort() - 2];
                data.readFully(segment);
                segments.addSegment(marker, segment);
            }
        } catch (IOException e) {
            // Read errors, a truncated stream among them, reach the caller as ParseException.
            throw new ParseException("JPEG read failed", e);
        }
    }

    /** Returns the first segment with this marker. */
    public byte[] readSegment(byte marker) throws ParseException {
        byte[] segment = segments.getSegment(marker, 0);
        if (segment == null) {
            // JpegMetadataReader catches this to skip the missing segment.
            throw new ParseException("no segment " + (marker & 0xFF));
        }
        return segment;
    }
}
