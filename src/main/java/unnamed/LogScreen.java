package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Log view. Log keeps no messages, so it stays empty.
 */
class LogScreen extends ItemScreen implements CommandListener {
    LogScreen() {
        super("日志", Navigator.defaultStyle);
        addCommand(AppConfig.backCommand);
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        AppConfig.handleCommand(command);
    }
}
