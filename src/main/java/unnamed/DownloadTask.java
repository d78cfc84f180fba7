/*
 * Keeps GUIDs and names in two parallel vectors, so entry i of each describes the same file.
 */
package unnamed;

import java.util.Vector;

/**
 * Downloads server files one by one. doneCount counts only the files saved.
 */
class DownloadTask extends Task {
    private Vector guids = new Vector();
    private Vector names = new Vector();

    void add(String guid, String name) {
        guids.addElement(guid);
        names.addElement(name);
    }

    protected boolean perform() {
        for (int i = 0; i < guids.size(); i++) {
            // The status shows the current file's name while it downloads.
            setStatus(SyncUtil.getFileName(names.elementAt(i).toString()));
            if (SyncUtil.saveFile(guids.elementAt(i).toString(), names.elementAt(i).toString(), true)) {
                doneCount++;
            }
        }
        setStatus("下载完成!");
        return true;
    }

    /**
     * E.g. two of three files saved gives "下载:2/3".
     */
    protected String describe() {
        return new StringBuffer().append("下载:").append(doneCount).append("/").append(guids.size()).toString();
    }
}
