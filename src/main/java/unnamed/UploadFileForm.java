/*
 * Screen for picking local media files to upload or delete. A media type choice filters a multiple
 * choice list of files, and the file URL for list entry i is kept at index i of fileUrls.
 * Refreshing, uploading and upload-then-delete each start a new thread with a runner class, which
 * reaches back into the form through the static accessors. rebuildList clears the list and passes
 * a FileListLoader to SyncUtil.visitFiles. Delete first asks for confirmation, with this form as
 * the listener for its OK and Cancel.
 */
package unnamed;

import com.mps.sync.TTSyncMain;

import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public class UploadFileForm extends ItemScreen implements CommandListener {

    private int pendingCount = 0;
    private Command searchCommand = new Command("查找", Command.ITEM, 1);
    private Command deleteCommand = new Command("删除", Command.ITEM, 2);
    private Command uploadCommand = new Command("上传", Command.OK, 1);
    private Command uploadDeleteCommand = new Command("上传后删除", Command.OK, 2);
    private ChoiceItem mediaTypeChoice = new ChoiceItem("媒体类型", 4);
    private ChoiceItem fileChoice = new ChoiceItem("多媒体文件", 2);
    /**
     * Index-aligned with fileChoice; deleteSelected and queueUpload look up URLs by list position.
     */
    private Vector fileUrls = new Vector();

    public UploadFileForm() {
        super("上传文件", Navigator.defaultStyle);

        mediaTypeChoice.append("所有", null);
        mediaTypeChoice.append("图片", null);
        mediaTypeChoice.append("视频", null);
        mediaTypeChoice.append("音频", null);

        addItem(mediaTypeChoice);
        fileChoice.setFitPolicy(2);
        addItem(fileChoice);

        addCommand(AppConfig.backCommand);
        addCommand(deleteCommand);
        addCommand(uploadCommand);
        addCommand(uploadDeleteCommand);
        addCommand(searchCommand);

        setCommandListener(this);

        setStateListener(new MediaTypeListener(this));
        // The first fill runs on another thread, so the list can still be empty when the
        // constructor returns.
        refreshList();
    }


    public void commandAction(Command command, Displayable displayable) {
        Log.log(command.getLabel());
        // OK and Cancel come from the delete confirmation. Both return to this form, and only OK
        // deletes.
        if (command == AppConfig.okCommand) {
            deleteSelected();
            Navigator.show(TTSyncMain.getInstance(), this);
        } else if (command == AppConfig.cancelCommand) {
            Navigator.show(TTSyncMain.getInstance(), this);
        } else if (command == searchCommand) {
            refreshList();
        } else if (command == deleteCommand) {
            // hasSelection shows its own error dialog when nothing is checked, so no action
            // follows.
            if (hasSelection()) {
                AppConfig.showConfirm("", "真的要删除选中的文件?", this);
            }
        } else if (command == uploadCommand) {
            if (hasSelection()) {
                startUpload();
            }
        } else if (command == uploadDeleteCommand) {
            if (hasSelection()) {
                startUploadDelete();
            }
        } else {
            AppConfig.handleCommand(command);
        }
    }


    /////////////////////////////////////////
    // private methods


    private void startUploadDelete() {
        // The worker thread is expected to call back through callQueueUploadAndDelete or
        // callQueueUpload.
        new Thread(new UploadDeleteRunner(this)).start();
    }
    private void queueUploadAndDelete() {
        queueUpload(true);
    }

    private boolean hasSelection() {
        for (int i = 0; i < fileChoice.size(); i++) {
            if (fileChoice.isSelected(i)) {
                return true;
            }
        }
        // Reached only when no entry is selected, including when the list is empty.
        AppConfig.showError("", "你至少要选择一个文件.");
        return false;
    }
    private void deleteSelected() {
        for (int i = 0; i < fileChoice.size(); i++) {
            if (fileChoice.isSelected(i)) {
                FileConnection fc = null;
                try {
                    // A failed open or delete is ignored and the loop moves on to the remaining
                    // files; close runs in its own try so a failed delete still closes the
                    // connection.
                    fc = (FileConnection) Connector.open(fileUrls.elementAt(i).toString(), Connector.READ_WRITE);
                    fc.delete();
                } catch (Exception e) {
                }
                try {
                    if (fc != null) {
                        fc.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        // Rebuilding afterwards drops deleted files from both the list and fileUrls.
        refreshList();
    }

    private void startUpload() {
        new Thread(new UploadRunner(this)).start();
    }

    /**
     * Synchronized like rebuildList, so a task is never built while the same form is clearing its
     * lists.
     */
    private synchronized void queueUpload(boolean deleteAfterwards) {
        UploadTask uft = new UploadTask(deleteAfterwards);
        for (int i = 0; i < fileChoice.size(); i++) {
            if (fileChoice.isSelected(i)) {
                uft.addFile(fileUrls.elementAt(i).toString());
            }
        }
        // All selected files go into one task, and the user sees a note that the upload was added
        // to the task list.
        SyncUtil.addToTaskList(uft, "上传操作已经加入到任务列表中.");
    }

    private void refreshList() {
        new Thread(new RefreshRunner(this)).start();
    }

    private boolean canShowItem(int i) {
        return true;
    }
    private UploadFileForm self() {
        return this;
    }
    private synchronized void rebuildList() {
        // Icons are reloaded and scaled to 32 on every rebuild.
        Image picIcon = SyncUtil.createThumbnail(getClass().getResourceAsStream("/image.png"), 32);
        Image videoIcon = SyncUtil.createThumbnail(getClass().getResourceAsStream("/video.png"), 32);
        Image soundIcon = SyncUtil.createThumbnail(getClass().getResourceAsStream("/audio.png"), 32);


        // Maps the selected label to a media type; the "all" entry, and any unmatched label,
        // leaves mt as the empty string passed to the loader.
        String metype = mediaTypeChoice.getString(mediaTypeChoice.getSelectedIndex());
        String mt = "";
        if (metype.equals("图片")) {
            mt = "image";
        } else  if (metype.equals("音频")) {
            mt = "audio";
        } else  if (metype.equals("视频")) {
            mt = "video";
        }
        final String mediaType = mt;

        // Both lists are cleared together so their indexes stay aligned as the loader refills
        // them; pendingCount restarts at 0.
        fileChoice.deleteAll();
        fileUrls.removeAllElements();
        pendingCount = 0;

        SyncUtil.visitFiles(new FileListLoader(this, mediaType, picIcon, videoIcon, soundIcon));
    }

    // Static accessors used by the worker classes.

    static ChoiceItem getMediaTypeChoice(UploadFileForm form) {
        return form.mediaTypeChoice;
    }

    static void callRefreshList(UploadFileForm form) {
        form.refreshList();
    }

    static void callQueueUploadAndDelete(UploadFileForm form) {
        form.queueUploadAndDelete();
    }

    static void callQueueUpload(UploadFileForm form, boolean deleteAfterwards) {
        form.queueUpload(deleteAfterwards);
    }

    static void callRebuildList(UploadFileForm form) {
        form.rebuildList();
    }

    static boolean callCanShowItem(UploadFileForm form, int i) {
        return form.canShowItem(i);
    }

    static UploadFileForm callSelf(UploadFileForm form) {
        return form.self();
    }

    static ChoiceItem getFileChoice(UploadFileForm form) {
        return form.fileChoice;
    }

    static Vector getFileUrls(UploadFileForm form) {
        return form.fileUrls;
    }
}
