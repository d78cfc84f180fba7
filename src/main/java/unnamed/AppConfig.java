/*
 * Holds the program's shared state: a settings table with the server URL, one shared instance of
 * every menu Command, and the main screen, task list and settings screen. init must run first,
 * because until then settings and every command field are null, and getServerUrl or setServerUrl
 * would throw. The show helpers build alerts and screens and hand them to Navigator with the
 * display from TTSyncMain. handleCommand matches commands by reference, so only the instances made
 * in init trigger its actions.
 */
package unnamed;

import com.mps.sync.TTSyncMain;

import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Gauge;

public class AppConfig {
    public static Command exitCommand;

    public static Command okCommand;
    public static Command aboutCommand;
    public static Command settingsCommand;
    public static Command backCommand;
    public static Command cancelCommand;
    public static Command closeCommand;
    public static Command viewLogCommand;
    
    public static Command currentTaskCommand;
    public static Command viewCommand;
    public static Command playCommand;

    public static Command shareCommand;
    public static Command flickrCommand;
    public static Command picasaCommand;
    public static Command youtubeCommand;

    public static Command recoverPasswordCommand;
    public static Command extendVipCommand;
    public static Command verifyPhoneCommand;

    public static SyncMenuCanvas mainScreen=null;
    public static SettingsForm settingsScreen=null;
    public static TaskListForm taskList=null;
    public static BaseScreen statusView=null;
    /**
     * Created in init; it stays null, and both URL accessors fail, until init has run.
     */
    private static Hashtable settings=null;

    /**
     * Each row lists extensions for the mediaTypes entry at the same index, so row 1 holds video
     * formats such as mp4. The trailing comma in the last row is legal Java and adds no element,
     * so that row has nine entries.
     */
    public static String[][] mediaExtensions={
        {"gif","jpeg","jpg","png","bmp"},
        {"3gp","avi","mp4","3gpp","mpg","mpeg"},
        {"mp3","wav","mid","midi","amr","aac","mxmf","ram","ra",}
    };
    public static final String[] mediaTypes={"image","video","audio"};

    static void init() {
        settings=new Hashtable();
        // A non-empty configured URL wins and an empty one falls back to the built-in default;
        // getConfig must not return null here, since length() is called on the result.
        String serverUrl=SyncUtil.getConfig("URL");
        if(serverUrl.length()>0 ) {
            settings.put("SERVER_URL",serverUrl);
        } else {
            settings.put("SERVER_URL","http://sync.example/");
        }
        
        // Within one command type a lower priority number ranks higher, so backCommand (1) comes
        // before cancelCommand (2), closeCommand (3) and exitCommand (4).
        exitCommand = new Command("退出",Command.BACK,4);
        aboutCommand = new Command("关于",Command.HELP,2);
        settingsCommand = new Command("设置",Command.ITEM,1);
        backCommand = new Command("后退",Command.BACK,1);
        cancelCommand = new Command("取消",Command.BACK,2);
        closeCommand = new Command("关闭",Command.BACK,3);
        
        viewLogCommand = new Command("查看日志",Command.ITEM,5);

        currentTaskCommand = new Command("当前任务",Command.ITEM,2);
        viewCommand = new Command("查看",Command.ITEM,1);
        playCommand = new Command("播放",Command.ITEM,1);

        okCommand = new Command("确定",Command.OK,1);

        shareCommand = new Command("和朋友共享", Command.ITEM, 2);
        flickrCommand = new Command("发送到Flickr", Command.ITEM, 3);
        picasaCommand = new Command("发送到Picasa", Command.ITEM, 4);
        youtubeCommand = new Command("发送到Youtube", Command.ITEM, 5);
        recoverPasswordCommand = new Command("取回密码", Command.ITEM, 6);

        extendVipCommand = new Command("发送短信延长VIP期限", Command.ITEM, 6);
        verifyPhoneCommand = new Command("验证手机", Command.ITEM, 7);

        // Screens are built after the commands because setExtraCommand below needs backCommand to
        // exist already.
        mainScreen=new SyncMenuCanvas();
        // user info, loaded one second after the main screen appears, is shown on it
        statusView=mainScreen;
        taskList=new TaskListForm();
        // Back on the task list runs ShowMainScreenTask, which returns the display to mainScreen.
        taskList.setExtraCommand(AppConfig.backCommand, new ShowMainScreenTask());
    }

    public static void setServerUrl(String url) {
        settings.put("SERVER_URL",url);
    }
    public static String getServerUrl() {
        return (String) settings.get("SERVER_URL");
    }

    protected static void showSettings() {
        // Each call builds a new SettingsForm and replaces the earlier reference.
        settingsScreen=new SettingsForm();
        Navigator.show(TTSyncMain.getDisplay(),settingsScreen);
    }

    protected static void showAbout() {
        // Nothing is shown here directly: the work runs on a new thread, so the calling command
        // handler returns at once.
        Thread t=new Thread(new UserInfoLoader());
        t.start();
    }

    public static void showError(String title,String message) {
        ConfirmAlert alt=new ConfirmAlert(title,message,null,AlertType.ERROR);
        // the alert stays up until the user dismisses it
        alt.setDisplayTime(Alert.FOREVER);
        Navigator.show(TTSyncMain.getDisplay(),alt);
    }

    public static void showInfo(String title,String message) {
        ConfirmAlert alt=new ConfirmAlert(title,message,null,AlertType.INFO);
        alt.setDisplayTime(Alert.FOREVER);
        Navigator.show(TTSyncMain.getDisplay(),alt);
    }

    public static void showInfoWithButton(String title,String message) {
        ConfirmAlert alt=new ConfirmAlert(title,message,null,AlertType.INFO);
        alt.setDisplayTime(Alert.FOREVER);
        // The indefinite, continuously running gauge gives the alert a busy indicator.
        alt.setProgress(new ProgressGauge(null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING, Navigator.gaugeStyle));
        Navigator.show(TTSyncMain.getDisplay(),alt);
    }

    /**
     * The callback receives cancelCommand or okCommand; the alert is returned so the caller can
     * keep a reference to it.
     */
    public static ConfirmAlert showConfirm(String title,String message,CommandListener callback) {
        ConfirmAlert alt=new ConfirmAlert(title,message,null,AlertType.CONFIRMATION);
        alt.addCommand(cancelCommand);
        alt.addCommand(okCommand);
        alt.setCommandListener(callback);
        Navigator.show(TTSyncMain.getDisplay(),alt);
		return alt;
    }

    public static void showMainScreen() {
        Navigator.show(TTSyncMain.getDisplay(),mainScreen);
    }

    /**
     * Commands not listed here, such as okCommand or shareCommand, are ignored and must be handled
     * by the calling screen; viewLogCommand builds a new LogScreen on each use.
     */
    public static void handleCommand(Command c) {
        if(c==exitCommand) {
            TTSyncMain.getInstance().exitApp();
        } else if(c==aboutCommand) {
            showAbout();
        } else if(c==settingsCommand) {
            showSettings();
        } else if(c==backCommand) {
            Navigator.show(TTSyncMain.getDisplay(),mainScreen);
        } else if(c==viewLogCommand) {
            Navigator.show(TTSyncMain.getDisplay(),new LogScreen());
        }
    }
}
