package unnamed;

import com.mps.sync.TTSyncMain;

import javax.microedition.lcdui.Command;

/**
 * View on a downloadable image opens it in an ImageViewForm that returns to the list.
 */
class ViewCommandHandler implements CommandHandler {
    private final ShareForm form;

    ViewCommandHandler(ShareForm form) {
        this.form = form;
    }

    public void onCommand(Command command, Item item) {
        if (command == AppConfig.viewCommand && item instanceof ServerFileEntry) {
            Navigator.show(TTSyncMain.getDisplay(), new ImageViewForm(((ServerFileEntry) item).getGuid(), form));
        }
    }
}
