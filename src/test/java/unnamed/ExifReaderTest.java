/*
 * Tests EXIF thumbnail reading through JpegMetadataReader on JPEGs built by JpegBytes: a thumbnail
 * in either byte order, none without APP1 or with a bad offset, and an exception for a non-JPEG
 * stream.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import org.junit.Test;

public class ExifReaderTest {
    private static ExifMetadata read(byte[] jpeg) throws Exception {
        return (ExifMetadata) JpegMetadataReader.readMetadata(new ByteArrayInputStream(jpeg)).getDirectory(ExifMetadata.class);
    }

    @Test
    public void thumbnailInBothByteOrders() throws Exception {
        byte[] thumb = JpegBytes.jpeg(8, 6);
        for (boolean bigEndian : new boolean[] {false, true}) {
            ExifMetadata em = read(JpegBytes.exifJpeg(40, 30, thumb, bigEndian));
            assertTrue(em.hasThumbnail());
            // The bytes read back under tag 0xf001 must equal the embedded thumbnail byte for
            // byte.
            assertArrayEquals(thumb, em.getTagData(0xf001));
        }
    }

    @Test
    public void noApp1NoThumbnail() throws Exception {
        assertFalse(read(JpegBytes.jpeg(16, 16)).hasThumbnail());
    }

    @Test
    public void offsetPastSegmentNoThumbnail() throws Exception {
        // With offset 57, one past where the thumbnail starts, its declared length runs one byte
        // past the segment's end.
        byte[] app1 = JpegBytes.app1(JpegBytes.jpeg(8, 6), true, JpegBytes.THUMB_OFFSET + 1);
        assertFalse(read(JpegBytes.withApp1(JpegBytes.jpeg(16, 16), app1)).hasThumbnail());
    }

    @Test(expected = ParseException.class)
    public void nonJpegStream() throws Exception {
        JpegMetadataReader.readMetadata(new ByteArrayInputStream("GIF89a\1\0\1\0".getBytes()));
    }
}
