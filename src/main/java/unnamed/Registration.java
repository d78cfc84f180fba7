/*
 * Registration runs account registration and password recovery from static methods.
 * checkUserRegistered asks the user to register when the stored USER or PASS is empty. doCheckImei
 * looks up the phone's IMEI. Without one, it asks for a password in a TextBox. With one, register
 * shows the main screen and a notice, then sends the regimei.jsp request on a new thread through
 * RegistrationRequest. requestPassword sends a GETPASS SMS carrying a random code and starts
 * PasswordWaitTask, which polls the server for that code.
 */
package unnamed;

import com.mps.sync.TTSyncMain;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class Registration
{

    public Registration()
    {
    }

    private static void waitForPassword(String code) {
        new Thread(new PasswordWaitTask(code)).start();
    }

    /**
     * The code goes out by SMS and is also handed to the polling task, so both carry the same
     * digits.
     */
    public static void requestPassword(String tt) {
        String code=Integer.toString(SyncUtil.nextRandom());
        // Drops the sign of a negative random value: -12345 becomes "12345", and the padding below
        // then makes it "123450".
        if(code.charAt(0)=='-') {
            code=code.substring(1);
        }
        // pad the code to an even number of digits
        if(code.length()%2==1) {
            code=code+"0";
        }
        // The SMS is sent on the calling thread before the notice and poller threads start, so a
        // slow send delays both.
        sendSms("GETPASS "+code);
        new Thread(new PasswordRequestNotice()).start();
        waitForPassword(code);
    }

    /**
     * Returns false on every path. Only the first call reads the config; later calls return at
     * once.
     */
    public static boolean checkUserRegistered() {
        if(registrationChecked) {
            return false;
        } else {
            registrationChecked=true;
        }

        String user=SyncUtil.getConfig("USER");
        String pass=SyncUtil.getConfig("PASS");

        if((user.length()==0)||(pass.length()==0)) {
            AppConfig.showConfirm("注册提醒","未发现用户信息。您需要马上注册吗？",new DialogCommandListener());
        }

        return false;
    }

    /**
     * reg picks new=1 or new=0 in the query sent with the IMEI.
     */
    private static void doCheckImei(boolean reg) {


        Log.log("start checkImei");

        String imei=readImei();
        if((imei==null)||(imei.length()==0)) {
            Log.log("no Imei");
            // Accepts up to 20 characters; RegisterCommandListener handles OK and Cancel.
            TextBox input = new TextBox("请输入一个密码进行注册","",20,TextField.ANY);
            input.addCommand(AppConfig.okCommand);
            input.addCommand(AppConfig.cancelCommand);
            input.setCommandListener(new RegisterCommandListener());
            Navigator.show(TTSyncMain.getDisplay(),input);
        } else {
            Log.log("Imei:"+imei);
            if(reg) {
                register("regimei.jsp?new=1&imei="+imei);
            } else {
                register("regimei.jsp?new=0&imei="+imei);
            }
        }


    }

    /**
     * Shows the main screen and the notice first, then sends the registration request on its own thread
     * (a fast reply must not be covered by the notice).
     */
    private static void register(String challenge) {
        AppConfig.showMainScreen();

        new RegisterNotice().run();

        Thread t=new Thread(new RegistrationRequest(challenge));
        t.start();
    }

    /**
     * Without a verified mobile, a plain confirm is shown. With one, a screen with OK, Cancel and
     * password recovery is shown.
     */
    private static void showRegisterPrompt(String tt,String mobile) {
        if(mobile==null) {
            AppConfig.showConfirm("注册提醒","您的手机已经注册过TT号"+tt+"，选择确定来注册一个新的号码，选择取消自行填写密码。",new LoginCommandListener(tt));
        } else {
            ItemScreen noticeScreen=new ItemScreen("注册提醒");
            noticeScreen.addText(MessageBundle.format(1,new String[]{tt,mobile}));
            noticeScreen.addCommand(AppConfig.okCommand);
            noticeScreen.addCommand(AppConfig.cancelCommand);
            noticeScreen.addCommand(AppConfig.recoverPasswordCommand);
            noticeScreen.setCommandListener(new RegisterListener(tt));
            Navigator.show(TTSyncMain.getDisplay(),noticeScreen);
        }
    }

    /**
     * Set by the first checkUserRegistered call; while true, that method skips the check.
     */
    static boolean registrationChecked=false;

    /**
     * Package entry points such as this one and registerWith, showRegisterDialog and sendSmsFor
     * only forward to the private methods.
     */
    static void checkImei(boolean reg) {

        doCheckImei(reg);
    }

    static void registerWith(String challenge) {
        register(challenge);
    }

    public static void promptRegistration() {
        // The message is filled from the stored USER and PASS, which RegistrationRequest saves
        // just before calling this.
        String message=MessageBundle.format(0,new String[] {SyncUtil.getConfig("USER"),SyncUtil.getConfig("PASS")});
        AppConfig.showConfirm("注册提醒",message,new LoginSubmitListener());
    }

    static void showRegisterDialog(String tt,String mobile) {
        showRegisterPrompt(tt,mobile);
    }

    /**
     * The number comes from the SMSNO app property. A failure is only logged, and the connection
     * is closed in finally whether or not the send worked.
     */
    private static void sendSms(String head) {
        MessageConnection smsConnection = null;
        try {
            smsConnection = (MessageConnection)Connector.open("sms://"+TTSyncMain.getInstance().getAppProperty("SMSNO"));
            TextMessage tmn = (TextMessage)smsConnection.newMessage(MessageConnection.TEXT_MESSAGE);
            tmn.setPayloadText(head);
            smsConnection.send(tmn);
        } catch (Exception e) {
            Log.log("send sms fail "+TTSyncMain.getInstance().getAppProperty("SMSNO"));
            Log.log(e.getMessage());
        } finally {
            try {
                if (smsConnection != null) {
                    smsConnection.close();
                }
            } catch (Exception e) {
            }
        }
    }

    static void sendSmsFor(String head) {
        sendSms(head);
    }


    /**
     * Tries vendor property names in order and returns the first non-empty value.
     */
    static private String readImei() {
        String imei="";
        String s = System.getProperty("com.siemens.IMEI");
        if(s != null)
        {
            if(s.length() > 0) return s;
        }
        s = System.getProperty("com.siemens.imei");
        if(s != null)
        {
            if(s.length() > 0) return s;
        }
        s = System.getProperty("com.samsung.imei");
        if(s != null)
        {
            if(s.length() > 0) return s;
        }
        s = System.getProperty("com.sonyericsson.imei");
        if(s != null)
            if(s.length() > 0) return s;
        s = System.getProperty("com.sonyericsson.IMEI");
        if(s != null)
        {
            if(s.length() > 0) return s;
        }
        s = System.getProperty("IMEI");
        if(s != null)
        {
            if(s.length() > 0) return s;
        }
        s = System.getProperty("com.motorola.IMEI");
        if(s != null)
        {
            if(s.length() > 0) return s;
        }

        s = System.getProperty("phone.imei");
        if(s != null)
        {
            if(s.length() > 0) return s;
        }

        s = System.getProperty("com.nokia.IMEI");
        if(s != null)
        {
            if(s.length() > 0) return s;
        }

        // Every earlier lookup failed, so s is null or empty here and the result is "".
        if(s == null) s = "";
        return s;
    }


}
