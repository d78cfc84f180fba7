/*
 * Callback contract for reacting to a Command issued on a particular Item.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public interface CommandHandler {
    void onCommand(Command command, Item item);
}
