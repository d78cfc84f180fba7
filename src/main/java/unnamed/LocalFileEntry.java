package unnamed;

class LocalFileEntry extends ListEntry {
    private String text;
    private final UploadFileForm owner;

    /**
     * Keeps the full text for getText, but the label shows only SyncUtil.getFileName of it.
     */
    public LocalFileEntry(UploadFileForm owner, String text) {
        super("", null, 2);
        this.owner = owner;
        this.text = null;
        this.text = text;
        super.setLabel(SyncUtil.getFileName(text));
    }

    public String getText() {
        return text;
    }
}
