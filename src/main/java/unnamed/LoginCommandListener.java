package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class LoginCommandListener implements CommandListener {
    private final String userName;

    LoginCommandListener(String userName) {
        this.userName = userName;
    }
    /**
     * OK closes the dialog and registers a new number. Any other command saves this user name under
     * USER and opens the settings for the password.
     */
    public void commandAction(Command command2, Displayable displayable) {
        if (command2 == AppConfig.okCommand) {
            AppConfig.showMainScreen();
            Registration.checkImei(true);
        } else {
            SyncUtil.saveConfig("USER", this.userName);
            AppConfig.showSettings();
        }
    }
}
