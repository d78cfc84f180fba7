/*
 * Runs ShareForm.accessQueueSelectedDownloads for the form it was given, on whichever thread runs
 * it.
 */
package unnamed;

class DownloadRunner implements Runnable {
    DownloadRunner(ShareForm form) {
        this.shareForm = form;
    }

    public void run() {
        ShareForm.accessQueueSelectedDownloads(this.shareForm);
    }

    private final ShareForm shareForm;
}
