/*
 * Helpers shared by the EXIF descriptors.
 */
package unnamed;

public class ExifUtils {
    /** ASCII version digits, e.g. "0100", as "1.00". */
    public static String toText(int[] digits) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < digits.length; i++) {
            if (i == 2) {
                text.append('.');
            }
            if (i > 0 || digits[i] != '0') {
                text.append((char) digits[i]);
            }
        }
        return text.toString();
    }

    private ExifUtils() {}
}
