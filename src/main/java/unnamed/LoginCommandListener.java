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
     * Yes closes the dialog and exits. Any other command saves this user name under USER and
     * continues.
     */
    public void commandAction(Command command2, Displayable displayable) {
        if (command2 == AppConfig.yesCommand) {
            AppConfig.dismissDialog();
            ExitHandler.exit(true);
        } else {
            SyncUtil.saveConfig("USER", this.userName);
            AppConfig.proceed();
        }
    }
}
