/*
 * Two getters give a gauge's current value and its upper bound.
 */
package unnamed;

public interface GaugeItem {
    int getValue();

    int getMaxValue();
}
