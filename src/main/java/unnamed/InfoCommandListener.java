package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The About screen: verify the mobile or extend VIP by SMS; other commands go to AppConfig.
 */
class InfoCommandListener implements CommandListener {
    InfoCommandListener(UserInfoLoader loader) {
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == AppConfig.verifyPhoneCommand) {
            Registration.sendSmsFor(SyncUtil.getConfig("USER") + " " + SyncUtil.getConfig("PASS"));
        } else if (command == AppConfig.extendVipCommand) {
            Registration.sendSmsFor("VIP " + SyncUtil.getConfig("USER"));
        } else {
            AppConfig.handleCommand(command);
        }
    }
}
