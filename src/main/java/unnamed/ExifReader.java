/*
 * Checks the "Exif\0\0" header and the TIFF byte-order mark, follows IFD0 to the next-IFD pointer,
 * and scans IFD1 for tags 0x201 (thumbnail offset) and 0x202 (thumbnail length). The thumbnail
 * bytes are copied into tag 0xf001 of ExifMetadata; a missing IFD1 or missing tags leave the
 * metadata unchanged.
 */
package unnamed;

/**
 * APP1 segment: takes the EXIF thumbnail (IFD1) into tag 0xf001 of ExifMetadata.
 */
public class ExifReader {
    private static final int TIFF = 6;
    private final byte[] data;
    private boolean motorola;

    public ExifReader(byte[] data) {
        this.data = data;
    }

    public void extract(Metadata metadata) throws ParseException {
        check(0, 8);
        if (!"Exif\0\0".equals(new String(data, 0, TIFF)) || data[6] != data[7] || (data[6] != 'I' && data[6] != 'M')) {
            throw new ParseException("not an EXIF segment");
        }
        motorola = data[6] == 'M';
        // TIFF offsets count from byte 6, so each offset read gets TIFF added.
        int ifd0 = TIFF + read(TIFF + 4, 4);
        // IFD0 holds a two-byte entry count and 12-byte entries; the next-IFD pointer follows
        // them, e.g. at ifd0 + 122 for 10 entries, and 0 means no IFD1.
        int ifd1 = read(ifd0 + 2 + 12 * read(ifd0, 2), 4);
        if (ifd1 == 0) {
            return;
        }
        ifd1 += TIFF;
        int offset = -1, length = -1;
        int count = read(ifd1, 2);
        for (int i = 0; i < count; i++) {
            int entry = ifd1 + 2 + 12 * i;
            int tag = read(entry, 2);
            if (tag == 0x201) {
                offset = TIFF + read(entry + 8, 4);
            } else if (tag == 0x202) {
                length = read(entry + 8, 4);
            }
        }
        // Both tags must have been found, else nothing is stored.
        if (offset < TIFF || length < 0) {
            return;
        }
        check(offset, length);
        byte[] thumb = new byte[length];
        System.arraycopy(data, offset, thumb, 0, length);
        metadata.getDirectory(ExifMetadata.class).setValue(0xf001, thumb);
    }

    private void check(int pos, int n) throws ParseException {
        if (pos < 0 || n < 0 || pos > data.length - n) {
            throw new ParseException("EXIF offset past the segment");
        }
    }

    /** Unsigned n-byte value at pos in the TIFF byte order. */
    private int read(int pos, int n) throws ParseException {
        check(pos, n);
        int v = 0;
        for (int i = 0; i < n; i++) {
            // Motorola order reads bytes high first; Intel reads from the last byte, so bytes 08
            // 00 give 8.
            v = v << 8 | data[motorola ? pos + i : pos + n - 1 - i] & 0xFF;
        }
        return v;
    }
}
