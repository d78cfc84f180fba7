/*
 * Every command returns to the main screen, and OK also calls Registration.checkImei(false) after
 * that.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class DialogCommandListener implements CommandListener
{
    public void commandAction(Command command, Displayable d)
    {
        if (command == AppConfig.okCommand)
        {
            AppConfig.showMainScreen();
            Registration.checkImei(false);
        }
        else
        {
            AppConfig.showMainScreen();
        }
    }
}
