/*
 * Runnable that rebuilds the given ShareForm's file list through accessRebuildFileList.
 */
package unnamed;

class ServerFileLoader implements Runnable {
    private final ShareForm form;

    ServerFileLoader(ShareForm form) {
        this.form = form;
    }

    public void run() {
        ShareForm.accessRebuildFileList(form);
    }
}
