package unnamed;

/**
 * One value of a Style's table.
 */
public class StyleValue {
    private final Object value;

    public StyleValue(Object value) {
        this.value = value;
    }

    public int getColor() {
        return ((Integer) value).intValue();
    }
}
