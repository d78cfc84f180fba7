/*
 * Starts with empty USER and PASS on a handset whose IMEI the server links to an account with a
 * verified mobile, so registration offers password recovery. Recovery sends an SMS carrying a
 * code, the app asks the server with that code, shows the old password and saves it with the
 * number in config.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import syncserver.SyncServer;

/** Registration on a handset with a verified mobile, then password recovery. */
public class PasswordRecoveryTest {
    @Test
    public void recoversThePasswordBySms() throws Exception {
        System.setProperty("IMEI", "350000000000004");
        System.setProperty("sms.phone", "13900000004");
        SyncServer server = Phone.server();
        SyncServer.Account a = server.addAccount("200004", "old");
        a.imei = "350000000000004";
        a.mobile = "13900000004";
        a.mobile_status = "1";
        Phone.launch("USER=", "PASS=");
        Phone.waitText("未发现用户信息");
        Phone.press("确定");
        Phone.waitText("您的TT号是200004，手机13900000004已经校验");
        Phone.press("取回密码");
        Phone.waitText("正在取回密码");
        String sms = server.sms().get(0).text;
        // After the 8-character prefix the code is an even number of digits; substring(8) takes it
        // for the query check at the end.
        assertTrue(sms, sms.matches("GETPASS ([0-9][0-9])+"));
        Phone.waitText("成功为200004取回密码，密码是old");
        Phone.dismiss();
        Phone.waitFor(SyncMenuCanvas.class);
        assertEquals("200004", Phone.config("USER"));
        assertEquals("old", Phone.config("PASS"));
        assertTrue(server.log().stream().anyMatch(h -> h.query != null && h.query.equals("code=" + sms.substring(8))));
    }
}
