/*
 * Draws a GaugeItem as a row of dotCount circles whose tail of tailLength dots starts at head.
 * layout decides whether the row animates or tracks the gauge value. tick sets advanceNext at most
 * once per interval milliseconds, and the next paintDots applies it, so head moves one step per
 * tick that is followed by a repaint. Tail dots use idleColor, or highlightColor inside the
 * highlighted sub-range; all other dots use activeColor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SpinnerRing extends ItemLayout {

    private int dotCount = 8;
    private int activeColor = 0xffffff;
    private int tailLength = 3;
    private int idleColor = 0xaaaaaa;
    private int highlightColor = 0;
    private int head = 0;
    private int highlightStart = -1;
    /**
     * highlightStart -1 means no highlight, so paintHighlight is never consulted.
     */
    private int highlightLength = -1;
    private int dotSize = 0;
    private boolean running;
    private int travel;
    private transient GaugeItem source2;
    private long lastTick;
    private long interval = 0;
    private boolean advanceNext = false;
    
    protected void layout(Item item, int offset, int availableWidth) {
        source2 = (GaugeItem) item;
        // Animates only for an indefinite gauge (max -1) with value 2. Otherwise head follows the
        // value of a definite gauge, and stays put for an indefinite one.
        running = source2.getMaxValue() == -1 && source2.getValue() == 2;
        if (!running) {
            // travel is the furthest head position that keeps the whole tail in the row; 8 dots
            // with a tail of 3 gives 5.
            travel = dotCount - tailLength;
        }
        this.width = availableWidth;
        if (dotSize == 0) {
            // Computed only when the style gave no size; width 100, top 4 and 8 dots gives 12.
            dotSize = (width - this.top) / dotCount;
        }
        dotSpacing = dotSize;
    }

    protected void applyStyle(Style data) {
        super.applyStyle(data);
        Integer dc = data.getInteger(269);
        if (dc != null) {
            dotCount = dc.intValue();
        }
        Integer ds = data.getInteger(271);
        if (ds != null) {
            dotSize = ds.intValue();
            dotSpacing = dotSize;
        }
        Integer in = data.getInteger(290);
        if (in != null) {
            interval = in.intValue();
        }
    }

    public void tick(long currentTime, BoundsTracker bt) {
        if (running && currentTime - lastTick > interval) {
            advanceNext = true;
            // Wrapping here, before paint increments, keeps head within 0..dotCount.
            head %= dotCount;
            lastTick = currentTime;
            invalidate(source, bt);
        }
    }

    protected void paintDots(Item item, int x, int y, int w, int h, Graphics graphics)
    {
        if (advanceNext) {
            head++;
            advanceNext = false;
        }
        if (!running && source2.getMaxValue() > 0) {
            // Maps progress onto 0..travel with integer steps; value 50 of max 200 gives 25
            // percent, then 25 * 5 / 100 = 1.
            head = source2.getValue() * 100 / source2.getMaxValue() * travel / 100;
        }
        // Dots are spaced width/dotCount apart regardless of dotSize.
        int xGrove = width / dotCount;
        int yGap = 0;
        for (int i = 0; i < dotCount; i++) {
            paintDot( graphics, i);
            graphics.fillArc(x + xGrove * i, y, dotSize, dotSize, 0, 360);
        }
    }

    private void paintDot(Graphics g, int i) {
        int start = head;
        // The tail wraps past the last dot; head 7, tail 3 and 8 dots gives end 1, covering dots
        // 7, 0 and 1.
        int end = (head + tailLength - 1) % dotCount;
        if (start <= end) {
            if (i >= start && i <= end) {
                if (highlightStart == -1 || !paintHighlight(start, g, i)) {
                    g.setColor(idleColor);
                }
            } else {
                g.setColor(activeColor);
            }
        } else if (i >= start || i <= end) {
            if (highlightStart == -1 || !paintHighlight(start, g, i)) {
                g.setColor(idleColor);
            }
        } else {
            g.setColor(activeColor);
        }
    }

    public boolean paintHighlight(int start, Graphics g, int i) {
        // Highlight positions are offsets from head and wrap around the row the same way as the
        // tail.
        int hlStart = (start + highlightStart) % dotCount;
        int hlEnd = (start + highlightStart + (highlightLength - 1)) % dotCount;
        if (hlStart <= hlEnd) {
            if (i >= hlStart && i <= hlEnd) {
                g.setColor(highlightColor);
                return true;
            }
        } else if (i >= hlStart || i <= hlEnd) {
            g.setColor(highlightColor);
            return true;
        }
        return false;
    }
    protected boolean accepts(Item item, Style data) {
        // layout casts its item to GaugeItem, so only gauges may use this layout.
        return item instanceof GaugeItem;
    }

}
