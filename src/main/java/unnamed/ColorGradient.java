/*
 * Fills an int array with colors stepped evenly from one ARGB color to another, working each
 * channel in 8.8 fixed point so fractional steps add up across entries. createGradient only
 * allocates the array and passes it to fillGradient. It also holds two integer weight kernels, 3x3
 * summing to 16 and 5x5 summing to 57.
 */
package unnamed;

/**
 * Builds linear ARGB color gradients and holds two weighted 3x3 and 5x5 kernels.
 */
public final class ColorGradient {
    
    static int channelMax;
    public static byte[][] kernel3;
    public static byte[][] kernel5;

    public static final int[] createGradient(int color1, int color2, int length) {
        int[] colors = new int[length];
        fillGradient(color1, color2, colors);
        return colors;
    }

    public static final void fillGradient(int color1, int color2, int[] outColor) {
        int length = outColor.length;
        if (length == 0) {
            return;
        }
        if (length == 1) {
            outColor[0] = color1;
            return;
        }

        // The unsigned shift leaves only the top byte, so alpha needs no mask.
        int a1 = color1 >>> 24;
        int r1 = (color1 >>> 16) & 0xff;
        int g1 = (color1 >>> 8) & 0xff;
        int b1 = color1 & 0xff;
        int a2 = color2 >>> 24;
        int r2 = ((color2 >>> 16) & 0xff);
        int g2 = (color2 >>> 8) & 0xff;
        int b2 = color2 & 0xff;

        // Per-step channel deltas in 8.8 fixed point
        int deltaA = ((a2 - a1) << 8) / (length - 1);
        // Division truncates, so the last entry can fall short of color2, for example a red
        // difference of 1 over 4 entries gives delta 256/3 = 85, total 255, and red stays at r1.
        int deltaR = ((r2 - r1) << 8) / (length - 1);
        int deltaG = ((g2 - g1) << 8) / (length - 1);
        int deltaB = ((b2 - b1) << 8) / (length - 1);

        int a = a1 << 8;
        int r = r1 << 8;
        int g = g1 << 8;
        int b = b1 << 8;

        outColor[0] = color1;
        for (int i = 1; i < length; i++) {
            a += deltaA;
            r += deltaR;
            g += deltaG;
            b += deltaB;
            // Bits 8 to 15 of each accumulator are the whole channel value, and each mask or shift
            // moves them into place, for example alpha 0 to 255 over 3 entries gives delta 32640
            // and alpha 127, then 255.
            outColor[i] = ((a << 16) & 0xff000000) | ((r << 8) & 0x00ff0000) | (g & 0x0000ff00) | (b >>> 8);
        }
    }

    static {
        channelMax = 0xff;
        kernel3 = new byte[][]{ {1, 2, 1}, {2, 4, 2}, {1, 2, 1} };

        kernel5 = new byte[][]{ {0, 1, 2, 1, 0}, {1, 3, 5, 3, 1}, {2, 5, 9, 5, 2}, {1, 3, 5, 3, 1}, {0, 1, 2, 1, 0} };
    }
}
