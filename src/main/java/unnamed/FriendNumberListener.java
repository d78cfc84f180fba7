/*
 * Handles the commands of the text box where a friend's number is entered. Share starts the SMS
 * share unless the country code needs confirming. Any other command returns to the share form.
 */
package unnamed;

import com.mps.sync.TTSyncMain;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * The friend's number for sharing by SMS. A number without the preset country code asks first.
 */
class FriendNumberListener implements CommandListener {
    private final ShareForm form;
    private final TextBox box;

    FriendNumberListener(ShareForm form, TextBox box) {
        this.form = form;
        this.box = box;
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == AppConfig.shareCommand) {
            String number = box.getString();
            // An empty number leaves the user on the text box.
            if (number.length() == 0) {
                return;
            }
            String areaCode = SyncUtil.getConfig("AREACODE");
            // Example: with AREACODE "+86", a number that does not begin with "+86" goes to
            // confirmation. An empty AREACODE skips the check.
            if (areaCode.length() > 0 && !number.startsWith(areaCode)) {
                ShareForm.accessConfirmCountryCode(form, number, box);
            } else {
                // The form is shown before the share starts.
                Navigator.show(TTSyncMain.getDisplay(), form);
                ShareForm.accessStartShare(form, 0, number);
            }
        } else {
            Navigator.show(TTSyncMain.getDisplay(), form);
        }
    }
}
