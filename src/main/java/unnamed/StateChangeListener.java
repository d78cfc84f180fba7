package unnamed;

/**
 * Told when the user changes the selection of a ChoiceItem on a form.
 */
public interface StateChangeListener {
    void onStateChanged(ChoiceItem item);
}
