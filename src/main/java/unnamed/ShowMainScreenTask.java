/*
 * Runnable that returns the display to the main screen.
 */
package unnamed;

class ShowMainScreenTask implements Runnable {
    public void run() {
        AppConfig.showMainScreen();
    }
}
