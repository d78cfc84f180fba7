/*
 * A list item that shows either an image or, when there is no image, a single line of text.
 * layout() measures whichever one is present and sets width and height; layout() and applyStyle()
 * between them supply the font that paint() uses. An image wider than the available width is
 * clipped to that width, and handleScroll() then pans it through xOffset. Alignment flags
 * inherited from Item choose where the image is anchored.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageTextItem extends Item {
    private Image image;
    private String text;
    private int fixedHeight;
    private int xOffset;
    private int overflowWidth;
    private int textColor;
    private Font font;
    private int yOffset;

    public ImageTextItem(String str, Image image2, int i, String str2) {
        this(str, image2, i, str2, 0, null);
    }

    public ImageTextItem(String str, Image image2, int i, String str2, int i2, Style style) {
        super(str, i, i2, style);
        // -1 means no fixed height; any other value overrides the measured height at the end of
        // layout().
        this.fixedHeight = -1;
        this.image = image2;
        this.text = str2;
    }

    public void paint(int x, int y, int leftBorder, int rightBorder, Graphics graphics) {
        if (this.image != null) {
            int clipX = 0;
            int clipY = 0;
            int clipWidth = 0;
            int clipHeight = 0;
            // Only an overflowing image changes the clip, narrowing it to the item width so the
            // hidden part stays invisible; the earlier clip is saved first.
            if (this.overflowWidth != 0) {
                clipX = graphics.getClipX();
                clipY = graphics.getClipY();
                clipWidth = graphics.getClipWidth();
                clipHeight = graphics.getClipHeight();
                graphics.clipRect(x, clipY, this.width, clipHeight);
            }
            int imageY = y + this.yOffset;
            int imageX = x + this.xOffset;
            if (this.alignEnabled) {
                // Centred images are anchored at the midpoint between imageX and leftBorder, and
                // right-aligned ones have their right edge at leftBorder.
                if (Item.centerAligned) {
                    graphics.drawImage(this.image, imageX + ((leftBorder - imageX) / 2), imageY, Graphics.TOP | Graphics.HCENTER);
                } else {
                    if (Item.rightAligned) {
                        graphics.drawImage(this.image, leftBorder, imageY, Graphics.TOP | Graphics.RIGHT);
                    } else {
                        graphics.drawImage(this.image, imageX, imageY, Graphics.TOP | Graphics.LEFT);
                    }
                }
            } else {
                graphics.drawImage(this.image, imageX, imageY, Graphics.TOP | Graphics.LEFT);
            }
            // Restores the saved clip so later items are not clipped to this item's width.
            if (this.overflowWidth != 0) {
                graphics.setClip(clipX, clipY, clipWidth, clipHeight);
            }
        } else if (this.text != null) {
            // Text is drawn only when there is no image and uses the colour and font from
            // applyStyle(), or the default font set in layout().
            graphics.setColor(this.textColor);
            graphics.setFont(this.font);
            graphics.drawString(this.text, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    protected void layout(int i, int i2) {
        this.overflowWidth = 0;
        if (this.image != null) {
            this.height = this.image.getHeight();
            this.width = this.image.getWidth();
            // For example, a 300-pixel image with 240 available gives width 240 and overflowWidth
            // 60, and it switches the scroll mode.
            if (this.width > i2) {
                this.overflowWidth = this.width - i2;
                this.width = i2;
                this.scrollMode = 3;
            }
        } else if (this.text != null) {
            // Falls back to the default font when the style gave none, so measuring and painting
            // have a font.
            if (this.font == null) {
                this.font = Font.getDefaultFont();
            }
            this.height = this.font.getHeight();
            this.width = this.font.stringWidth(this.text);
        } else {
            this.height = 0;
            this.width = 0;
        }
        if (this.fixedHeight != -1) {
            this.height = this.fixedHeight;
        }
    }

    public void applyStyle(Style style) {
        super.applyStyle(style);
        this.textColor = style.getTextColor();
        this.font = style.font;
    }

    // Scrolls an image wider than the available space horizontally in steps of 10 pixels.
    protected boolean handleScroll(int keyCode, int gameAction) {
        // xOffset stays between -overflowWidth and 0: with 55 overflow, two RIGHT presses give
        // -10, then -20, and so on until -60 is clamped to -55.
        if (this.overflowWidth != 0) {
            // The number keys 4 and 6 are passed on to the parent handler even though they map to
            // LEFT and RIGHT.
            if (gameAction == Canvas.RIGHT && keyCode != Canvas.KEY_NUM6 && this.xOffset + this.overflowWidth > 0) {
                this.xOffset -= 10;
                if (this.xOffset + this.overflowWidth < 0) {
                    this.xOffset = -this.overflowWidth;
                }
                return true;
            } else if (gameAction == Canvas.LEFT && keyCode != Canvas.KEY_NUM4 && this.xOffset < 0) {
                this.xOffset += 10;
                if (this.xOffset > 0) {
                    this.xOffset = 0;
                }
                return true;
            }
        }
        return super.handleScroll(keyCode, gameAction);
    }
}
