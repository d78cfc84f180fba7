package unnamed;

class ServerFileEntry extends ListEntry {
    private String url = null;
    private final ShareForm shareForm;

    public ServerFileEntry(ShareForm sharefrom, String str) {
        super("", null, 2);
        this.shareForm = sharefrom;
        this.url = str;
        super.setText(SyncUtil.getFileName(str));
    }

    public String getUrl() {
        return this.url;
    }
}
