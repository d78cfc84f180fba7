/*
 * Callback that receives a CanvasScreen event through its single method onEvent.
 */
package unnamed;

public interface ScreenListener {
    void onEvent(CanvasScreen event2);
}
