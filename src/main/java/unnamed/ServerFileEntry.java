/*
 * A list entry for a server file that keeps the file's guid and shows the name
 * SyncUtil.getFileName derives from it.
 */
package unnamed;

class ServerFileEntry extends ListEntry {
    private String guid = null;
    private final ShareForm shareForm;

    public ServerFileEntry(ShareForm form, String guid) {
        super("", null, 2);
        this.shareForm = form;
        this.guid = guid;
        super.setText(SyncUtil.getFileName(guid));
    }

    public String getGuid() {
        return this.guid;
    }
}
