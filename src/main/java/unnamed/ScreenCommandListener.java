/*
 * Passes each command event to its screen's handleCommand, ignoring which Displayable fired it.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class ScreenCommandListener implements CommandListener {
    ScreenCommandListener(CanvasScreen screen) {
        this.screen = screen;
    }

    public void commandAction(Command cmd, Displayable d) {
        screen.handleCommand(cmd);
    }

    private final CanvasScreen screen;
}
