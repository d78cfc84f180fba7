package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Sends a registration request and acts on the server's key=value reply.
 */
class RegistrationRequest implements Runnable {
    private final String challenge;

    RegistrationRequest(String challenge) {
        this.challenge = challenge;
    }

    /**
     * A new account (TT and pwd) is saved and announced; a known one (TT only) goes to the
     * register dialog, with the verified mobile when the server names one.
     */
    public void run() {
        Hashtable reply = parse(SyncUtil.fetchText(AppConfig.getServerUrl() + challenge));
        String tt = (String) reply.get("TT");
        String pwd = (String) reply.get("pwd");
        if (tt != null && pwd != null) {
            SyncUtil.saveConfig("USER", tt);
            SyncUtil.saveConfig("PASS", pwd);
            Registration.promptRegistration();
        } else if (tt != null) {
            Registration.showRegisterDialog(tt, (String) reply.get("mobile"));
        } else {
            AppConfig.showError("注册提醒", "注册失败，请稍候再试");
        }
    }

    /**
     * Reads key=value lines, as loadUserInfo does.
     */
    static Hashtable parse(String content) {
        Hashtable tb = new Hashtable();
        Vector lines = SyncUtil.splitString(content, "\n");
        for (int i = 0; i < lines.size(); i++) {
            Vector pair = SyncUtil.splitPair(lines.elementAt(i).toString(), "=");
            if (pair.size() == 2) {
                tb.put(pair.elementAt(0), pair.elementAt(1));
            }
        }
        return tb;
    }
}
