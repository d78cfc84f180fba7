package unnamed;

import com.mps.sync.TTSyncMain;

import javax.microedition.lcdui.Command;

/**
 * View on a downloadable image opens it in a StatusForm that returns to the list.
 */
class ItemListener implements CommandHandler {
    private final ShareForm form;

    ItemListener(ShareForm form) {
        this.form = form;
    }

    public void onCommand(Command command, Item item) {
        if (command == AppConfig.viewCommand && item instanceof FileItem2) {
            // the item's url is the file's guid
            Navigator.show(TTSyncMain.getDisplay(), new StatusForm(((FileItem2) item).getUrl(), form));
        }
    }
}
