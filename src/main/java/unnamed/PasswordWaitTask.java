package unnamed;

import java.util.Hashtable;

/**
 * Polls the server until the recovery SMS with this code has arrived, then saves the account.
 */
class PasswordWaitTask implements Runnable {
    private final String code;

    PasswordWaitTask(String code) {
        this.code = code;
    }

    /**
     * Asks every 3 s, 20 times at most.
     */
    public void run() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(3000);
            } catch (Exception e) {
            }
            Hashtable reply = RegistrationRequest.parse(SyncUtil.fetchText(AppConfig.getServerUrl() + "getpass.jsp?code=" + code));
            String tt = (String) reply.get("TT");
            String pwd = (String) reply.get("pwd");
            if (tt != null && pwd != null) {
                SyncUtil.saveConfig("USER", tt);
                SyncUtil.saveConfig("PASS", pwd);
                AppConfig.showInfo("取回密码", MessageBundle.format(2, new String[]{tt, pwd}));
                return;
            }
        }
        AppConfig.showError("取回密码", "取回密码失败，请稍候再试");
    }
}
