package unnamed;

/**
 * Keeps owner, code and text so MediaScreen.doShareFor gets them when run.
 */
class CallRunnable implements Runnable {

    private final int code;
    private final String text;
    private final MediaScreen owner;

    CallRunnable(MediaScreen owner, int code, String text) {
        this.owner = owner;
        this.code = code;
        this.text = text;
    }

    public void run() {
        MediaScreen.doShareFor(owner, code, text);
    }
}
