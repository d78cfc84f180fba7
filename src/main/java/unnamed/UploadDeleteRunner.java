/*
 * Calls UploadFileForm.callQueueUploadAndDelete for the given form when run.
 */
package unnamed;

class UploadDeleteRunner implements Runnable {
    UploadDeleteRunner(UploadFileForm form) {
        this.form = form;
    }

    public void run() {
        UploadFileForm.callQueueUploadAndDelete(this.form);
    }

    private final UploadFileForm form;
}
