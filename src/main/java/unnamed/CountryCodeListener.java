/*
 * Handles the commands of the confirming text box: okCommand shows the owning ShareForm again and
 * starts sharing the stored file with 0 as the first argument; any other command shows the text
 * box again.
 */
package unnamed;

import com.mps.sync.TTSyncMain;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * Confirm step for sharing one file. OK returns to the share form and starts the share.
 */
class CountryCodeListener implements CommandListener {
    CountryCodeListener(ShareForm selform,String filename,TextBox input) {
        form = selform;
        path = filename;
        box = input;
    }

    public void commandAction(Command cmd, Displayable d) {
        if (cmd == AppConfig.okCommand) {
            // The form is shown before the share starts, so the share runs with the form on
            // screen.
            Navigator.show(TTSyncMain.getDisplay(),ShareForm.accessSelf(form));
            ShareForm.accessStartShare(form,0, this.path);
        }
        else {
            Navigator.show(TTSyncMain.getDisplay(),box);
        }
    }

    /**
     * Form, file path and text box are fixed when the listener is built.
     */
    private final ShareForm form;
    private final String path;
    private final TextBox box;
}
