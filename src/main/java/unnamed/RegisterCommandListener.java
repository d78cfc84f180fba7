/*
 * Handles the password prompt: OK sends the entered password to the registration URL, and any
 * other command returns to the main screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

class RegisterCommandListener implements CommandListener {
                  public void commandAction(Command command, Displayable displayable) {
                    if (command == AppConfig.okCommand) {
                      String pwd = ((TextBox)displayable).getString();
                      // An empty password is ignored, leaving the text box in place.
                      if (pwd.length() == 0) {
                        return;
                      }

                      // The password is URL-encoded before being appended as the pass parameter.
                      String url = "regimei.jsp?imei=&new=1&pass=" + SyncUtil.urlEncode(pwd);

                      Registration.registerWith(url);
                      return;
                    }

                    AppConfig.showMainScreen();
                  }
                }
