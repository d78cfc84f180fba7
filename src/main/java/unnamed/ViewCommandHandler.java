package unnamed;

import com.mps.sync.TTSyncMain;

import javax.microedition.lcdui.Command;

/**
 * View on a downloadable image opens it in a ImageViewForm that returns to the list.
 */
class ViewCommandHandler implements CommandHandler {
    private final ShareForm form;

    ViewCommandHandler(ShareForm form) {
        this.form = form;
    }

    public void onCommand(Command command, Item item) {
        if (command == AppConfig.viewCommand && item instanceof ServerFileEntry) {
            // the item's url is the file's guid
            Navigator.show(TTSyncMain.getDisplay(), new ImageViewForm(((ServerFileEntry) item).getUrl(), form));
        }
    }
}
