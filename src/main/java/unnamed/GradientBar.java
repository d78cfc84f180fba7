/*
 * Paints a vertical colour gradient, one horizontal line per pixel row. The colour table comes
 * from ColorGradient and is cached until the painted height changes. The gradient can cover the
 * whole height, a fixed pixel span, or a span given as percentages of the height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GradientBar extends AbstractLayer {
    private int startColor;
    private int endColor;
    private int strokeStyle;
    private int startValue;
    private int endValue;
    private boolean percentMode;
    private int[] colors;
    private int cachedSize;
    private int cachedStart;
    private int cachedEnd;

    public GradientBar(int sc, int ec, int style, int start, int end, boolean percent) {
        this.startColor = sc;
        this.endColor = ec;
        this.strokeStyle = style;
        this.startValue = start;
        this.endValue = end;
        this.percentMode = percent;
    }

    public void paint(int x, int y, int w, int h, Graphics g) {
        g.setStrokeStyle(this.strokeStyle);
        int gradStart = this.cachedStart;
        int gradEnd = this.cachedEnd;
        // The table is rebuilt only on the first paint or when the height differs from the cached
        // one.
        if (this.colors == null || this.cachedSize != h) {
            int range = h;
            if (this.startValue != this.endValue) {
                range = this.endValue - this.startValue;
                if (this.percentMode) {
                    // Percent mode scales to the height: start 20 and end 80 with h = 50 give rows
                    // 10 to 40, a range of 30.
                    this.cachedStart = (this.startValue * h) / 100;
                    this.cachedEnd = (this.endValue * h) / 100;
                    range = this.cachedEnd - this.cachedStart;
                } else {
                    this.cachedStart = this.startValue;
                    this.cachedEnd = this.endValue;
                }
                gradStart = this.cachedStart;
                gradEnd = this.cachedEnd;
            } else {
                // When start and end are equal, the gradient runs over the full height from the
                // cached start row.
                gradEnd = h;
                this.cachedEnd = h;
            }
            this.colors = ColorGradient.createGradient(this.startColor, this.endColor, range);
            this.cachedSize = h;
        }
        g.setColor(this.startColor);
        for (int i = 0; i < h; i++) {
            // Rows above the span keep startColor, and rows below it keep the last gradient colour
            // that was set.
            if (i >= gradStart && i < gradEnd) {
                g.setColor(this.colors[i - gradStart]);
            }
            g.drawLine(x, y, x + w, y);
            y++;
        }
        // Resets the stroke style so later drawing on the shared Graphics is not affected.
        g.setStrokeStyle(0);
    }

    public GradientBar() {
    }
}
