/*
 * Paints an optional background fill and an image aligned inside a box. The image is loaded from
 * its URL through Navigator on the first paint. The alignment value holds MIDP anchor bits and is
 * used both to move the anchor point within the box and as the drawImage anchor. releaseImage()
 * drops a URL-backed image so that the next paint loads it again.
 */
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
        this.centered = i2 == (Graphics.HCENTER | Graphics.VCENTER);
        // A null URL means there is nothing to load, so paint never tries.
        this.loaded = str == null;
    }

    public void paint(int x, int y, int width, int height, Graphics graphics) {
        int anchorX;
        if (!this.loaded) {
            try {
                this.image = Navigator.loadImage(this.url, this, false);
            } catch (IOException e) {
            }
            // Marked as loaded even after an IOException, so a failed load is not retried until
            // releaseImage().
            this.loaded = true;
        }
        // A colour of -1 turns off the background fill.
        if (this.bgColor != -1) {
            graphics.setColor(this.bgColor);
            graphics.fillRect(x, y, width, height);
        }
        int left = x + this.xOffset;
        int anchorY = y + this.yOffset;
        if (this.image == null) {
            return;
        }
        if (this.centered) {
            graphics.drawImage(this.image, left + (width / 2), anchorY + (height / 2), Graphics.HCENTER | Graphics.VCENTER);
            return;
        }
        // Bits 1, 8, 2 and 32 are HCENTER, RIGHT, VCENTER and BOTTOM, so the anchor point moves to
        // the matching edge or middle of the box.
        if ((this.alignment & 1) == 1) {
            anchorX = left + (width / 2);
        } else if ((this.alignment & 8) == 8) {
            anchorX = left + width;
        } else {
            anchorX = left;
        }
        if ((this.alignment & 2) == 2) {
            anchorY += height / 2;
        } else if ((this.alignment & 32) == 32) {
            anchorY += height;
        }
        graphics.drawImage(this.image, anchorX, anchorY, this.alignment);
    }

    public void releaseImage() {
        // Only URL-backed sprites are released, because their image can be loaded again.
        if (this.url != null) {
            this.loaded = false;
            this.image = null;
        }
    }

    public ImageSprite() {
    }
}
