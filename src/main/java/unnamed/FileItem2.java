package unnamed;

class FileItem2 extends ListEntry {
    private String url = null;
    private final ShareForm shareForm;

    public FileItem2(ShareForm sharefrom, String str) {
        super("", null, 2);
        this.shareForm = sharefrom;
        this.url = str;
        super.setText(SyncUtil.getFileName(str));
    }

    public String getUrl() {
        return this.url;
    }
}
