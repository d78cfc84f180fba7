package unnamed;

import javax.microedition.lcdui.Font;

public final class TextUtils {
    public static String[] split(String str, char c) {
        char[] charArray = str.toCharArray();
        StringList stringList = null;
        int i = 0;
        for (int i2 = 0; i2 < charArray.length; i2++) {
            if (charArray[i2] == c) {
                if (stringList == null) {
                    stringList = new StringList();
                }
                stringList.add(new String(charArray, i, i2 - i));
                i = i2 + 1;
            }
        }
        if (stringList == null) {
            return new String[]{str};
        }
        stringList.add(new String(charArray, i, charArray.length - i));
        return (String[]) stringList.toArray(new String[stringList.size()]);
    }

    public static String[] wrapText(String str, Font font, int i, int i2) {
        if (i <= 0 || i2 <= 0) {
            return new String[]{str};
        }
        boolean z = str.indexOf(10) != -1;
        int stringWidth = font.stringWidth(str);
        if (stringWidth <= i && !z) {
            return new String[]{str};
        }
        StringList stringList = new StringList();
        if (!z) {
            wrapLine(str, font, stringWidth, i, i2, stringList);
        } else {
            char[] charArray = str.toCharArray();
            int i3 = 0;
            char c = ' ';
            int i4 = 0;
            int i5 = i;
            for (int i6 = 0; i6 < charArray.length; i6++) {
                c = charArray[i6];
                boolean z2 = c == '\r' && i6 < charArray.length + -1 && charArray[i6 + 1] == '\n';
                if (c == '\n' || i6 == charArray.length - 1 || z2) {
                    int i7 = i4 + 1;
                    String str2 = null;
                    if (i6 == charArray.length - 1) {
                        str2 = new String(charArray, i3, (i6 + 1) - i3);
                    } else {
                        str2 = new String(charArray, i3, i6 - i3);
                    }
                    int stringWidth2 = font.stringWidth(str2);
                    if (stringWidth2 <= i5) {
                        stringList.add(str2);
                    } else {
                        wrapLine(str2, font, stringWidth2, i5, i2, stringList);
                    }
                    i4 = i7;
                    if (z2) {
                        i6++;
                    }
                    i3 = i6 + 1;
                    // Lines after the first use the second width.
                    i5 = i2;
                }
            }
            if (i4 > 1 && (c == '\n' || c == '\n')) {
                stringList.add("");
            }
        }
        return (String[]) stringList.toArray(new String[stringList.size()]);
    }

    public static void wrapLine(String str, Font font, int i, int i2, int i3, StringList stringList) {
        char[] charArray = str.toCharArray();
        int i4 = 0;
        int i5 = 0;
        int i6 = -1;
        int i7 = 0;
        for (int i8 = 0; i8 < charArray.length; i8++) {
            char c = charArray[i8];
            i7 += font.charWidth(c);
            if (c == '\n') {
                stringList.add(new String(charArray, i4, i8 - i4));
                i6 = -1;
                i4 = i8 + 1;
                i7 = 0;
                i8 = i4;
                i2 = i3;
            } else if (i7 < i2 || i8 <= i4) {
                if (c == ' ' || c == '\t') {
                    int i9 = i7;
                    i6 = i8;
                    i5 = i9;
                }
            } else if (i6 == -1) {
                // No break position on this line: cut before the current character and process it again.
                stringList.add(new String(charArray, i4, i8 - i4));
                i4 = i8;
                i8--;
                i7 = 0;
                i2 = i3;
            } else {
                int i11 = i7 - i5;
                stringList.add(new String(charArray, i4, i6 - i4));
                i4 = i6 + 1;
                i6 = -1;
                i7 = i11;
                i2 = i3;
            }
        }
        stringList.add(new String(charArray, i4, charArray.length - i4));
    }
}
