package unnamed;

class LocalFileEntry extends ListEntry {
    private String url;
    private final UploadFileForm owner;

    /**
     * Keeps the full URL for getUrl, but the label shows only SyncUtil.getFileName of it.
     */
    public LocalFileEntry(UploadFileForm owner, String url) {
        super("", null, 2);
        this.owner = owner;
        this.url = url;
        super.setLabel(SyncUtil.getFileName(url));
    }

    public String getUrl() {
        return url;
    }
}
