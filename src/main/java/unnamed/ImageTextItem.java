package unnamed;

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
        this.fixedHeight = -1;
        this.image = image2;
        this.text = str2;
    }

    public void paint(int i, int i2, int i3, int i4, Graphics graphics) {
        if (this.image != null) {
            int i5 = 0;
            int i6 = 0;
            int i7 = 0;
            int i8 = 0;
            if (this.overflowWidth != 0) {
                i5 = graphics.getClipX();
                i6 = graphics.getClipY();
                i7 = graphics.getClipWidth();
                i8 = graphics.getClipHeight();
                graphics.clipRect(i, i6, this.width, i8);
            }
            int i9 = i2 + this.yOffset;
            int i10 = i + this.xOffset;
            if (this.alignEnabled) {
                if (Item.centerAligned) {
                    graphics.drawImage(this.image, i10 + ((i3 - i10) / 2), i9, 17);
                } else {
                    if (Item.rightAligned) {
                        graphics.drawImage(this.image, i3, i9, 24);
                    } else {
                        graphics.drawImage(this.image, i10, i9, 20);
                    }
                }
            } else {
                graphics.drawImage(this.image, i10, i9, 20);
            }
            if (this.overflowWidth != 0) {
                graphics.setClip(i5, i6, i7, i8);
            }
        } else if (this.text != null) {
            graphics.setColor(this.textColor);
            graphics.setFont(this.font);
            graphics.drawString(this.text, i, i2, 20);
        }
    }

    protected void layout(int i, int i2) {
        this.overflowWidth = 0;
        if (this.image != null) {
            this.height = this.image.getHeight();
            this.width = this.image.getWidth();
            if (this.width > i2) {
                this.overflowWidth = this.width - i2;
                this.width = i2;
                this.scrollMode = 3;
            }
        } else if (this.text != null) {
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
    protected boolean handleScroll(int i, int i2) {
        if (this.overflowWidth != 0) {
            if (i2 == 5 && i != 54 && this.xOffset + this.overflowWidth > 0) {
                this.xOffset -= 10;
                if (this.xOffset + this.overflowWidth < 0) {
                    this.xOffset = -this.overflowWidth;
                }
                return true;
            } else if (i2 == 2 && i != 52 && this.xOffset < 0) {
                this.xOffset += 10;
                if (this.xOffset > 0) {
                    this.xOffset = 0;
                }
                return true;
            }
        }
        return super.handleScroll(i, i2);
    }
}
