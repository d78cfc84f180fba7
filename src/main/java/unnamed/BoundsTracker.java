/*
 * Accumulates the smallest rectangle enclosing every rectangle passed to include, starting from
 * sentinel extremes that reset restores; the getters report 0 while nothing has been included.
 */
package unnamed;

public class BoundsTracker {

    private int minX = Integer.MAX_VALUE;
    private int minY = Integer.MAX_VALUE;
    private int maxX = Integer.MIN_VALUE;
    private int maxY = Integer.MIN_VALUE;
    private boolean boundsSet;

    public void reset() {
        minX = Integer.MAX_VALUE;
        minY = Integer.MAX_VALUE;
        maxX = Integer.MIN_VALUE;
        maxY = Integer.MIN_VALUE;
        boundsSet = false;
    }

    /**
     * Grows each edge independently, so the right and bottom edges are x+w and y+h; e.g.
     * include(10,20,30,40) then include(5,50,10,10) gives minX 5, minY 20, width 35, height 40.
     */
    public void include(int x, int y, int w, int h) {
        if (x < minX) {
            minX = x;
        }

        if (y < minY) {
            minY = y;
        }

        if (x + w > maxX) {
            maxX = x + w;
        }

        if (y + h > maxY) {
            maxY = y + h;
        }

        boundsSet = true;
    }

    public boolean hasBounds() {
        return boundsSet;
    }

    public int getMinX() {
        return minX == Integer.MAX_VALUE ? 0 : minX;
    }

    public int getMinY() {
        return minY == Integer.MAX_VALUE ? 0 : minY;
    }

    public int getWidth() {
        return maxX == Integer.MIN_VALUE ? 0 : maxX - minX;
    }

    public int getHeight() {
        return maxY == Integer.MIN_VALUE ? 0 : maxY - minY;
    }
}
