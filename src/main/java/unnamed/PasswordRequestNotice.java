package unnamed;

class PasswordRequestNotice implements Runnable {
    /**
     * Closes the current dialog before showing the recovery waiting message.
     */
    public void run() {
        AppConfig.showMainScreen();
        AppConfig.showInfoWithButton("取回密码", "正在取回密码，请稍候...");
    }
}
