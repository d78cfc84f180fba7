/*
 * Starts with no user on a handset whose IMEI the server does not know; accepting registration
 * sends new=0 with the IMEI, and the app saves the password of the new account the server makes.
 * Cancelling the next prompt returns to the menu without any SMS sent. About then offers mobile
 * verification and a VIP extension by SMS, both answered by the test server, and a second About
 * shows the verified number and the later VIP date.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import syncserver.SyncServer;

/** Registration with an IMEI on a new handset, then About's SMS commands. */
public class RegisterImeiTest {
    @Test
    public void registersTheHandsetThenVerifiesAndExtendsVip() throws Exception {
        System.setProperty("IMEI", "350000000000002");
        System.setProperty("sms.phone", "13900000002");
        SyncServer server = Phone.server();
        Phone.launch("USER=", "PASS=");
        Phone.waitText("未发现用户信息");
        Phone.press("确定");
        Phone.waitText("注册成功！");
        SyncServer.Account a = server.account(Phone.config("USER"));
        assertEquals("350000000000002", a.imei);
        assertEquals(a.pwd, Phone.config("PASS"));
        assertTrue(server.log().stream().anyMatch(h -> "new=0&imei=350000000000002".equals(h.query)));
        Phone.press("取消");
        Phone.waitFor(SyncMenuCanvas.class);
        assertTrue(server.sms().isEmpty());

        a.vip_date = "2030-01-01";
        Phone.press("关于");
        Phone.waitText("VIP时间到:2030-01-01");
        assertTrue(Phone.text().contains("手机:(未校验)"));
        Phone.press("验证手机");
        Phone.waitUntil("verified mobile", () -> "1".equals(a.mobile_status));
        Phone.press("发送短信延长VIP期限");
        // The extension SMS is the second message, after the verification SMS, and carries the new
        // account's number.
        assertEquals("VIP " + a.tt, server.sms().get(1).text);
        Phone.press("后退");
        Phone.waitFor(SyncMenuCanvas.class);
        Phone.press("关于");
        Phone.waitText("VIP时间到:2030-01-31");
        assertTrue(Phone.text().contains("手机:13900000002(已校验)"));
        assertFalse(Phone.hasCommand("验证手机"));
    }
}
