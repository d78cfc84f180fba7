package unnamed;

class ReloadTask implements Runnable {
    private final UploadFileForm form;

    ReloadTask(UploadFileForm uploadfileform) {
        this.form = uploadfileform;
    }

    public void run() {
        UploadFileForm.callQueueUpload(this.form, false);
    }
}
