package unnamed;

import com.mps.sync.TTSyncMain;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class ImageViewForm extends ItemScreen implements CommandListener {

    private String title;
    private Displayable returnTo;
    static Class classCache;

    /**
     * The ImageViewLoader thread starts here, so it may run before the caller has shown this form.
     */
    public ImageViewForm(String title, Displayable displayable) {
        super("", Navigator.defaultStyle);
        addCommand(AppConfig.backCommand);
        setCommandListener(this);
        this.title = title;
        this.returnTo = displayable;
        new Thread(new ImageViewLoader(this)).start();
    }
    /**
     * Back returns to the screen given at construction. Other commands are ignored.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == AppConfig.backCommand) {
            Navigator.show(TTSyncMain.getInstance(), returnTo);
        }
    }

    static String titleOf(ImageViewForm form) {
        return form.title;
    }

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError, so callers need not catch
     * ClassNotFoundException.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
