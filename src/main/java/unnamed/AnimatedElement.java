/*
 * Implemented by things advanced over time with a BoundsTracker.
 */
package unnamed;

public interface AnimatedElement {
    void tick(long now, BoundsTracker bt);
}
