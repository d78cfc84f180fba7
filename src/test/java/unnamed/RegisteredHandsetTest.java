/*
 * The server links this IMEI to account 200003, which has no verified mobile. At the first prompt,
 * cancelling keeps that number as USER and opens the settings form. After the once-per-run check
 * is reset, confirming instead registers a new account, requested as new=1 with the IMEI, and the
 * app saves its number and password.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import syncserver.SyncServer;

/** Registration on a handset the server knows, without a verified mobile. */
public class RegisteredHandsetTest {
    @Test
    public void cancelKeepsTheNumberAndOkRegistersANewOne() throws Exception {
        System.setProperty("IMEI", "350000000000003");
        SyncServer server = Phone.server();
        server.addAccount("200003", "old").imei = "350000000000003";
        Phone.launch("USER=", "PASS=");
        Phone.waitText("未发现用户信息");
        Phone.press("确定");
        Phone.waitText("您的手机已经注册过TT号200003，");
        Phone.press("取消");
        // Cancel saves only the known number and lands on the settings form.
        Phone.waitFor(SettingsForm.class);
        assertEquals("200003", Phone.config("USER"));

        // the check runs once per app run: run it again as start-up does
        Registration.registrationChecked = false;
        Registration.checkUserRegistered();
        Phone.waitText("未发现用户信息");
        Phone.press("确定");
        Phone.waitText("您的手机已经注册过TT号200003");
        Phone.press("确定");
        Phone.waitText("注册成功！");
        assertNotEquals("200003", Phone.config("USER"));
        assertEquals(server.account(Phone.config("USER")).pwd, Phone.config("PASS"));
        assertTrue(server.log().stream().anyMatch(h -> "new=1&imei=350000000000003".equals(h.query)));
    }
}
