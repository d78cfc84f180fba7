package unnamed;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import javax.imageio.ImageIO;

/** Builds JPEG files for tests: plain ones (javax.imageio) and ones with an EXIF thumbnail in APP1. */
public class JpegBytes {
    /** TIFF offset of the thumbnail in {@link #app1}: header 8, IFD0 (1 entry) 18, IFD1 (2 entries) 30. */
    public static final int THUMB_OFFSET = 56;

    /** A valid w x h JPEG (JFIF, no APP1), filled with a gradient. */
    public static byte[] jpeg(int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) img.setRGB(x, y, (x * 255 / w) << 16 | (y * 255 / h) << 8 | 0x80);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** APP1 payload "Exif\0\0" + TIFF (II or MM): IFD0 with Orientation, IFD1 with 0x201 = thumbOffset, 0x202 = thumb length, then the thumb. */
    public static byte[] app1(byte[] thumb, boolean bigEndian, int thumbOffset) {
        ByteBuffer b = ByteBuffer.allocate(6 + THUMB_OFFSET + thumb.length)
                .order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        b.put("Exif\0\0".getBytes()).put(bigEndian ? "MM".getBytes() : "II".getBytes()).putShort((short) 42).putInt(8);
        b.putShort((short) 1).putShort((short) 0x112).putShort((short) 3).putInt(1).putShort((short) 1).putShort((short) 0).putInt(26);
        b.putShort((short) 2).putShort((short) 0x201).putShort((short) 4).putInt(1).putInt(thumbOffset);
        b.putShort((short) 0x202).putShort((short) 4).putInt(1).putInt(thumb.length).putInt(0);
        return b.put(thumb).array();
    }

    /** The JPEG with an APP1 segment of this payload put right after SOI. */
    public static byte[] withApp1(byte[] jpeg, byte[] app1) {
        ByteBuffer b = ByteBuffer.allocate(jpeg.length + app1.length + 4);
        b.put(jpeg, 0, 2).put((byte) 0xFF).put((byte) 0xE1).putShort((short) (app1.length + 2)).put(app1);
        return b.put(jpeg, 2, jpeg.length - 2).array();
    }

    /** A w x h JPEG carrying thumb as its EXIF thumbnail in the given byte order. */
    public static byte[] exifJpeg(int w, int h, byte[] thumb, boolean bigEndian) throws IOException {
        return withApp1(jpeg(w, h), app1(thumb, bigEndian, THUMB_OFFSET));
    }
}
