/*
 * Shows an image beside, above or below the text that LabelItem lays out and paints. layoutImage
 * measures the image and narrows the line widths given to the superclass text layout when the
 * image sits beside the text. It then merges both into contentWidth and contentHeight, and records
 * imageX, imageY and offsetY for paint to read. paint therefore relies on a layout having run
 * after the last setImage, setImageAlign or setShowText, and those setters call relayout or clear
 * laidOut to ask for one.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageItem extends LabelItem {

    protected Image image;
    protected int imageAlign;
    protected int imageHeight;
    protected int imageWidth;
    protected int offsetY;
    protected boolean showText;
    protected int imageX;
    protected int imageY;
    
    public ImageItem(String text, Image image, Style data) {
        this(null, text, image, data);
    }

    public ImageItem(String label, String text, Image image, Style data) {
        super(label, text, 1, data);
        // Judging by paint: align 4 puts the image left of the text, 8 right of it, 16 above it,
        // and 32 places it after the text height.
        imageAlign = 4;
        showText = true;
        if (image != null) {
            setImage(image);
        }
    }

    protected void layoutImage(int firstLineWidth, int lineWidth) {
        // With no image the text is laid out alone, and imageX, imageY and offsetY keep whatever
        // values they held before.
        if (image == null) {
            super.layoutImage(firstLineWidth, lineWidth);
            return;
        }
        imageWidth = image.getWidth();
        imageHeight = image.getHeight();
        int yStart = 0;
        // Side by side, the image width plus horizontalGap is taken off both line widths so
        // wrapped text never runs under the image; e.g. lineWidth 100, image 20, gap 4 leaves 76
        // for text.
        if (imageAlign == 4 || imageAlign == 8) {
            imageWidth += horizontalGap;
            firstLineWidth -= imageWidth;
            lineWidth -= imageWidth;
            if (showText) {
                super.layoutImage(firstLineWidth, lineWidth);
            } else {
                contentWidth = 0;
                contentHeight = imageHeight;
            }
            if (imageHeight > contentHeight) {
                // Bits 0x30 of layout pick the vertical alignment: 0 or 48 centre, 32 bottom,
                // anything else top. A taller image pushes the text down by offsetY; image 30 and
                // text 12, centred, gives offsetY 9.
                int verticalAlign = layout & 0x30;
                if (verticalAlign == 48 || verticalAlign == 0) {
                    offsetY = (imageHeight - contentHeight) / 2;
                } else if (verticalAlign == 32) {
                    offsetY = imageHeight - contentHeight;
                } else {
                    offsetY = 0;
                }
                contentHeight = imageHeight;
            } else if (contentHeight > imageHeight) {
                // When the text is taller, the image moves instead, through yStart, and the text
                // keeps offset 0.
                offsetY = 0;
                int verticalAlign = layout & 0x30;
                if (verticalAlign == 48 || verticalAlign == 0) {
                    yStart = (contentHeight - imageHeight) / 2;
                } else if (verticalAlign == 32) {
                    yStart = contentHeight - imageHeight;
                }
            } else {
                offsetY = 0;
            }
            // An expanding item with the image on the right takes the whole text width, so imgx =
            // firstLineWidth puts the image at the far edge.
            if (expand && imageAlign == 8) {
                contentWidth = firstLineWidth;
            }
            contentWidth += imageWidth;
        } else {
            // Stacked case: verticalGap is counted in imageHeight, so both contentHeight and the
            // downward text shift in paint include the gap.
            imageHeight += verticalGap;
            if (showText) {
                super.layoutImage(firstLineWidth, lineWidth);
            } else {
                contentHeight = 0;
                contentWidth = 0;
            }
            contentHeight += imageHeight;
            if (imageWidth > contentWidth) {
                contentWidth = imageWidth;
            }
        }
        int imgx = 0;
        int imgy = yStart;
        if (imageAlign != 4) {
            if (imageAlign == 8) {
                imgx = firstLineWidth;
            } else {
                if (expand) {
                    // The shift binds looser than the minus, so this is (width - imageWidth) / 2;
                    // width 100 and image 40 gives 30.
                    imgx = firstLineWidth - imageWidth >> 1;
                } else {
                    imgx = contentWidth - imageWidth >> 1;
                }
                if (imageAlign == 32) {
                    // For align 32 the image top lands at contentHeight minus image height plus
                    // gap, i.e. just past the text.
                    imgy += contentHeight - imageHeight;
                }
            }
        }
        imageX = imgx;
        imageY = imgy;
    }

    /**
     * Draws the image at its laid-out offset with anchor TOP | LEFT, then draws the text
     * moved past it.
     */
    public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        if (image != null) {
            g.drawImage(image, x + imageX, y + imageY, Graphics.TOP | Graphics.LEFT);
            if (imageAlign == 4) {
                x += imageWidth;
                leftBorder += imageWidth;
                y += offsetY;
            } else if (imageAlign == 8) {
                rightBorder -= imageWidth;
                y += offsetY;
            } else if (imageAlign == 16) {
                y += imageHeight;
            }
        }
        // With showText off only the image is drawn; the text origin shifts still happen but are
        // unused.
        if (showText) {
            super.paint(x, y, leftBorder, rightBorder, g);
        }
    }

    public void applyStyle(Style data) {
        super.applyStyle(data);
    }

    public void setImage(Image image) {
        setImage(image, null);
    }

    public void setImage(Image image, Style data) {
        if (data != null) {
            applyStyle(data);
        }
        this.image = image;
        relayout();
    }

    public void setImageAlign(int align) {
        imageAlign = align;
        laidOut =  false;
    }

    public void setShowText(boolean show) {
        showText = show;
        if (!show) {
            // Hiding the text also drops the wrapped lines, so they are rebuilt on the next
            // layout.
            textLines =  null;
        }
        laidOut =  false;
    }

}
