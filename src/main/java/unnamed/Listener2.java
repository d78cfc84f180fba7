package unnamed;

public interface Listener2 {
    void onEvent(Event2 event2);
}
