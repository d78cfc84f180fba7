package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class LoginSubmitListener implements CommandListener {
    /**
     * OK sends the verify SMS with the stored USER and PASS joined by one space. Every command closes the
     * dialog.
     */
    public void commandAction(Command command2, Displayable displayable) {
        if (command2 == AppConfig.okCommand) {
            Registration.sendSmsFor(SyncUtil.getConfig("USER") + " " + SyncUtil.getConfig("PASS"));
        }
        AppConfig.showMainScreen();
    }
}
