/*
 * A screen with an empty title that starts an ImageViewLoader thread for itself when built, and
 * shows the screen it was given again on its back command; the guid it holds is read through
 * guidOf.
 */
package unnamed;

import com.mps.sync.TTSyncMain;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class ImageViewForm extends ItemScreen implements CommandListener {

    private String guid;
    private Displayable returnTo;

    /**
     * The ImageViewLoader thread starts here, so it may run before the caller has shown this form.
     */
    public ImageViewForm(String guid, Displayable displayable) {
        super("", Navigator.defaultStyle);
        addCommand(AppConfig.backCommand);
        setCommandListener(this);
        this.guid = guid;
        this.returnTo = displayable;
        new Thread(new ImageViewLoader(this)).start();
    }
    public void commandAction(Command command, Displayable displayable) {
        // Other commands reaching this listener do nothing; commands owned by items never come
        // here.
        if (command == AppConfig.backCommand) {
            Navigator.show(TTSyncMain.getInstance(), returnTo);
        }
    }

    /**
     * Static accessor for the guid the constructor stored, open to other classes of the package.
     */
    static String guidOf(ImageViewForm form) {
        return form.guid;
    }
}
