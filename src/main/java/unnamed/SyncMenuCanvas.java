/*
 * Shows the main sync menu as a list of five icon-only entries and dispatches its commands. The
 * select command runs the action at the chosen position, the current-task command opens the shared
 * task list, and every other command goes to AppConfig.handleCommand.
 */
package unnamed;

import com.mps.sync.TTSyncMain;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class SyncMenuCanvas extends SelectableList implements CommandListener {

    public SyncMenuCanvas() {
        super("", 3,
                Navigator.defaultStyle);
        addCommand(AppConfig.exitCommand);
        addCommand(AppConfig.aboutCommand);
        addCommand(AppConfig.settingsCommand);
        addCommand(AppConfig.currentTaskCommand);
        setCommandListener(this);
        // Icons load one after another; if any image fails to load, the remaining entries are
        // skipped and only the error message is logged, so the list can end with fewer than five
        // entries.
        try {
            addItem("", javax.microedition.lcdui.Image.createImage("/sync16.png"));
            addItem("", javax.microedition.lcdui.Image.createImage("/upload16.png"));

            addItem("", javax.microedition.lcdui.Image.createImage("/download16.png"));
            addItem("", javax.microedition.lcdui.Image.createImage("/backup16.png"));
            addItem("", javax.microedition.lcdui.Image.createImage("/restore16.png"));
        } catch (Exception e) {
            Log.log(e.getMessage());
        }
    }

    public void commandAction(Command command, Displayable disp) {
        if (command == SelectableList.selectCommand) {
            // The labels are blank, so the entry's position (icon order: sync, upload, download,
            // backup, restore) selects the action.
            int index = getSelectedIndex();
            // Positions 0, 3 and 4 start background tasks, while 1 and 2 open a new upload or
            // share form; any index outside 0 to 4 does nothing.
            if (index == 0) {
                SyncTasks.syncInBackground();
            } else if (index == 1)
                Navigator.show(TTSyncMain.getInstance(), new UploadFileForm());
            else if (index == 2)
                Navigator.show(TTSyncMain.getInstance(), new ShareForm());
            else if (index == 3)
                SyncTasks.backupInBackground();
            else if (index == 4)
                SyncTasks.restoreInBackground();
        } else if (command == AppConfig.currentTaskCommand)
            Navigator.show(TTSyncMain.getInstance(), AppConfig.taskList);
        else
            AppConfig.handleCommand(command);
    }
}
