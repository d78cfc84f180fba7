package unnamed;

import javax.microedition.lcdui.Gauge;

/**
 * A plain Gauge; the style is not used.
 */
public class ProgressGauge extends Gauge implements GaugeItem {
    public ProgressGauge(String label, boolean interactive, int maxValue, int initialValue, Style style) {
        super(label, interactive, maxValue, initialValue);
    }
}
