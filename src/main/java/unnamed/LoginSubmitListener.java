package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class LoginSubmitListener implements CommandListener {
    /**
     * Yes logs in with the stored USER and PASS joined by one space. Every command closes the
     * dialog.
     */
    public void commandAction(Command command2, Displayable displayable) {
        if (command2 == AppConfig.yesCommand) {
            ExitHandler.login(SyncUtil.getConfig("USER") + " " + SyncUtil.getConfig("PASS"));
        }
        AppConfig.dismissDialog();
    }
}
