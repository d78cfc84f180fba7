package unnamed;

class RefreshTask implements Runnable {
    private final UploadFileForm form;

    RefreshTask(UploadFileForm uploadfileform) {
        this.form = uploadfileform;
    }

    public void run() {
        UploadFileForm.callRebuildList(this.form);
    }
}
