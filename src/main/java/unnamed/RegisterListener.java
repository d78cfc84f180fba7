package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The register screen with password recovery; OK and Cancel act as in LoginCommandListener.
 */
class RegisterListener implements CommandListener {
    private final String tt;

    RegisterListener(String tt) {
        this.tt = tt;
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == AppConfig.recoverPasswordCommand) {
            Registration.requestPassword(tt);
        } else {
            new LoginCommandListener(tt).commandAction(command, displayable);
        }
    }
}
