package unnamed;

/**
 * Keeps owner, code and text so ShareForm.accessDoShare gets them when run.
 */
class CallRunnable implements Runnable {

    private final int code;
    private final String text;
    private final ShareForm owner;

    CallRunnable(ShareForm owner, int code, String text) {
        this.owner = owner;
        this.code = code;
        this.text = text;
    }

    public void run() {
        ShareForm.accessDoShare(owner, code, text);
    }
}
