/*
 * First start with empty USER and PASS: the registration prompt is cancelled, then the
 * once-per-run check is reset and run again to register with a chosen password. An empty password
 * keeps the TextBox open; the accepted one is URL-encoded in the request but saved and shown as
 * typed. Confirming the success alert starts mobile verification by SMS.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextBox;

import org.junit.Test;

import syncserver.SyncServer;

/** Registration without an IMEI: first start with no USER/PASS. */
public class RegisterTest {
    @Test
    public void registersWithAPasswordAndVerifiesTheMobile() throws Exception {
        System.setProperty("sms.phone", "13900000001");
        SyncServer server = Phone.server();
        Phone.launch("USER=", "PASS=");
        Phone.waitText("未发现用户信息。您需要马上注册吗？");
        Phone.press("取消");
        Phone.waitFor(SyncMenuCanvas.class);
        // the check runs once per app run: run it again as start-up does
        Registration.registrationChecked = false;
        Registration.checkUserRegistered();
        Phone.waitText("未发现用户信息");
        Phone.press("确定");
        Phone.type("", "确定");
        // The empty entry is refused, so a TextBox is still on screen.
        assertTrue(Phone.current() instanceof TextBox);
        Phone.type("p&w+1%", "确定");
        String s = Phone.waitText("注册成功！");
        SyncServer.Account a = server.account(Phone.config("USER"));
        assertEquals("p&w+1%", a.pwd);
        assertEquals("p&w+1%", Phone.config("PASS"));
        assertTrue(s, s.contains("用户名:" + a.tt + "\n密码:p&w+1%"));
        // The request carries new=1 and the password with &, + and % percent-encoded in lower-case
        // hex.
        assertTrue(server.log().stream().anyMatch(h -> "imei=&new=1&pass=p%26w%2b1%25".equals(h.query)));
        Phone.press("确定");
        Phone.waitUntil("verified mobile", () -> "1".equals(a.mobile_status));
        assertEquals("13900000001", a.mobile);
        assertEquals("10658000", server.sms().get(0).to);
        Phone.waitFor(SyncMenuCanvas.class);
    }
}
