package unnamed;

class FileLoader implements Runnable {
    private final ShareForm form;

    FileLoader(ShareForm form) {
        this.form = form;
    }

    public void run() {
        ShareForm.accessRebuildFileList(form);
    }
}
