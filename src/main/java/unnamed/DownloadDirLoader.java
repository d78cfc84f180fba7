/*
 * Runs over the file system roots and appends each to the settings form's download folder choice,
 * selecting the root that equals the saved download folder.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.io.file.FileSystemRegistry;

/**
 * Fills the download folder choice with the file system roots, selecting the current one.
 */
class DownloadDirLoader implements Runnable {
    private final SettingsForm form;

    DownloadDirLoader(SettingsForm form) {
        this.form = form;
    }

    public void run() {
        ChoiceItem choice = SettingsForm.getDownloadDirChoice(form);
        String dir = SyncUtil.getDownloadDir();
        Enumeration roots = FileSystemRegistry.listRoots();
        while (roots.hasMoreElements()) {
            // Roots are prefixed with "/" to match the form of the saved folder, so a root "e:/"
            // is listed and compared as "/e:/".
            String root = "/" + roots.nextElement();
            choice.append(root, null);
            if (root.equals(dir)) {
                choice.setSelectedIndex(choice.size() - 1, true);
            }
        }
    }
}
