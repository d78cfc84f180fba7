package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageSprite extends AbstractLayer {
    private Image image;
    private int bgColor;
    private boolean loaded;
    private String url;
    private int alignment;
    private boolean centered;
    private int xOffset;
    private int yOffset;

    public ImageSprite(int i, String str, int i2, int i3, int i4) {
        this.bgColor = i;
        this.url = str;
        this.alignment = i2;
        this.xOffset = i3;
        this.yOffset = i4;
        this.centered = i2 == 3;
        this.loaded = str == null;
    }

    public void paint(int i, int i2, int i3, int i4, Graphics graphics) {
        int i5;
        if (!this.loaded) {
            try {
                this.image = Navigator.loadImage(this.url, this, false);
            } catch (IOException e) {
            }
            this.loaded = true;
        }
        if (this.bgColor != -1) {
            graphics.setColor(this.bgColor);
            graphics.fillRect(i, i2, i3, i4);
        }
        int i6 = i + this.xOffset;
        int i7 = i2 + this.yOffset;
        if (this.image == null) {
            return;
        }
        if (this.centered) {
            graphics.drawImage(this.image, i6 + (i3 / 2), i7 + (i4 / 2), 3);
            return;
        }
        if ((this.alignment & 1) == 1) {
            i5 = i6 + (i3 / 2);
        } else if ((this.alignment & 8) == 8) {
            i5 = i6 + i3;
        } else {
            i5 = i6;
        }
        if ((this.alignment & 2) == 2) {
            i7 += i4 / 2;
        } else if ((this.alignment & 32) == 32) {
            i7 += i4;
        }
        graphics.drawImage(this.image, i5, i7, this.alignment);
    }

    public void releaseImage() {
        if (this.url != null) {
            this.loaded = false;
            this.image = null;
        }
    }

    public ImageSprite() {
    }
}
