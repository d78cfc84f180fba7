/*
 * Returns to the main screen, then opens a dialog with a button telling the user registration is
 * in progress and to wait.
 */
package unnamed;

class RegisterNotice implements Runnable {
    public void run() {
        AppConfig.showMainScreen();
        AppConfig.showInfoWithButton("注册提醒", "注册中，请稍候...");
    }
}
