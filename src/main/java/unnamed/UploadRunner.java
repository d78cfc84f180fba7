/*
 * Runnable that calls UploadFileForm.callQueueUpload for its form, always with false as the second
 * argument.
 */
package unnamed;

class UploadRunner implements Runnable {
    private final UploadFileForm form;

    UploadRunner(UploadFileForm uploadfileform) {
        this.form = uploadfileform;
    }

    public void run() {
        UploadFileForm.callQueueUpload(this.form, false);
    }
}
