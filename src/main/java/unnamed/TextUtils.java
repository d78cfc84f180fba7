/*
 * Static helpers that split strings and wrap text into lines for a given Font. wrapText() handles
 * explicit line breaks itself and hands any line that is too wide to wrapLine(), which word-wraps
 * it greedily. Both use one width for the first line and a second width for every later line, and
 * they build their results in a StringList.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class TextUtils {
    public static String[] split(String str, char c) {
        char[] charArray = str.toCharArray();
        StringList stringList = null;
        int i = 0;
        for (int i2 = 0; i2 < charArray.length; i2++) {
            if (charArray[i2] == c) {
                // The list is created only when a separator is found, so input without one returns
                // the original string as the single element.
                if (stringList == null) {
                    stringList = new StringList();
                }
                stringList.add(new String(charArray, i, i2 - i));
                i = i2 + 1;
            }
        }
        // Empty pieces are kept: "a,,b" gives ["a", "", "b"] and "a," gives ["a", ""].
        if (stringList == null) {
            return new String[]{str};
        }
        stringList.add(new String(charArray, i, charArray.length - i));
        return (String[]) stringList.toArray(new String[stringList.size()]);
    }

    public static String[] wrapText(String str, Font font, int firstLineWidth, int lineWidth) {
        // A zero or negative width turns wrapping off, and the text comes back as one line.
        if (firstLineWidth <= 0 || lineWidth <= 0) {
            return new String[]{str};
        }
        boolean hasNewline = str.indexOf('\n') != -1;
        int stringWidth = font.stringWidth(str);
        // Text that fits the first line and has no '\n' needs no splitting.
        if (stringWidth <= firstLineWidth && !hasNewline) {
            return new String[]{str};
        }
        StringList stringList = new StringList();
        if (!hasNewline) {
            wrapLine(str, font, stringWidth, firstLineWidth, lineWidth, stringList);
        } else {
            char[] charArray = str.toCharArray();
            int lineStart = 0;
            char c = ' ';
            int lineCount = 0;
            int maxWidth = firstLineWidth;
            for (int i6 = 0; i6 < charArray.length; i6++) {
                c = charArray[i6];
                // A "\r\n" pair counts as one break; the '\n' is skipped below, and a lone '\r'
                // stays in the text.
                boolean crlf = c == '\r' && i6 < charArray.length + -1 && charArray[i6 + 1] == '\n';
                if (c == '\n' || i6 == charArray.length - 1 || crlf) {
                    int nextLineCount = lineCount + 1;
                    String line = null;
                    // At the last character the line also takes that character, because no break
                    // character follows it.
                    if (i6 == charArray.length - 1) {
                        line = new String(charArray, lineStart, (i6 + 1) - lineStart);
                    } else {
                        line = new String(charArray, lineStart, i6 - lineStart);
                    }
                    int width = font.stringWidth(line);
                    if (width <= maxWidth) {
                        stringList.add(line);
                    } else {
                        wrapLine(line, font, width, maxWidth, lineWidth, stringList);
                    }
                    lineCount = nextLineCount;
                    if (crlf) {
                        i6++;
                    }
                    lineStart = i6 + 1;
                    // Lines after the first use the second width.
                    maxWidth = lineWidth;
                }
            }
            // A trailing empty line is added only when there is more than one line and the text
            // ended with '\n'.
            if (lineCount > 1 && (c == '\n' || c == '\n')) {
                stringList.add("");
            }
        }
        return (String[]) stringList.toArray(new String[stringList.size()]);
    }

    public static void wrapLine(String str, Font font, int textWidth, int maxWidth, int lineWidth, StringList stringList) {
        char[] charArray = str.toCharArray();
        int i4 = 0;
        int breakWidth = 0;
        int breakPos = -1;
        int width = 0;
        for (int i8 = 0; i8 < charArray.length; i8++) {
            char c = charArray[i8];
            width += font.charWidth(c);
            if (c == '\n') {
                stringList.add(new String(charArray, i4, i8 - i4));
                breakPos = -1;
                i4 = i8 + 1;
                width = 0;
                i8 = i4;
                maxWidth = lineWidth;
            } else if (width < maxWidth || i8 <= i4) {
                if (c == ' ' || c == '\t') {
                    breakPos = i8;
                    breakWidth = width;
                }
            } else if (breakPos == -1) {
                // No break position on this line: cut before the current character and process it again.
                stringList.add(new String(charArray, i4, i8 - i4));
                i4 = i8;
                i8--;
                width = 0;
                maxWidth = lineWidth;
            } else {
                // The width of the characters after the break, including the current one, carries
                // into the next line: "ab cd" at maxWidth 40 gives "ab" and then "cd", starting at
                // width 10, and the space is dropped.
                int carriedWidth = width - breakWidth;
                stringList.add(new String(charArray, i4, breakPos - i4));
                i4 = breakPos + 1;
                breakPos = -1;
                width = carriedWidth;
                maxWidth = lineWidth;
            }
        }
        // Whatever follows the last break is always added as the final line, even when it is
        // empty.
        stringList.add(new String(charArray, i4, charArray.length - i4));
    }
}
