/*
 * Runnable that calls UploadFileForm.callRebuildList on its form, on whichever thread runs it.
 */
package unnamed;

class RefreshRunner implements Runnable {
    private final UploadFileForm form;

    RefreshRunner(UploadFileForm uploadfileform) {
        this.form = uploadfileform;
    }

    public void run() {
        UploadFileForm.callRebuildList(this.form);
    }
}
