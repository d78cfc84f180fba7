/*
 * Drives one app run through the main menu in name order, so each test starts from the screen and
 * config the previous one left. The tests cover the start-up status, the About screen as the
 * shared account changes, the settings form, the task list, then exit. The static account is the
 * server's record for the logged-in user, so changing its fields between presses changes what the
 * next request returns. Tests that change the password, URL or reply mode set them back before
 * returning, because later tests log in with the originals.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import syncserver.SyncServer;

/** Start-up user info, About, Settings, task list and Exit against the server stand-in (one app run, in order). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest {
    /**
     * The server's record for the logged-in user; tests edit its fields in place to change what
     * the next reply holds.
     */
    static SyncServer.Account account;

    @BeforeClass
    public static void start() throws Exception {
        // The account must exist before Phone.start, because the app fetches user info while
        // starting and the first test only polls for the result.
        account = Phone.server().addAccount("100001", "secret");
        account.email = "a@b.c";
        account.email_status = "1";
        account.mobile = "13900000000";
        account.vip_status = "1";
        account.vip_date = "2027-01-01";
        // CONT, CAL and IMAGE are written to RMS config before startApp; IMAGE=2 is checked in c_
        // to survive a settings save.
        Phone.start("USER=100001", "PASS=secret", "CONT=1", "CAL=1", "IMAGE=2");
    }

    /**
     * Reads the main screen's message line; a null message gives an empty string, so waitUntil
     * conditions can poll it before any user info has arrived.
     */
    static String status() {
        Item m = AppConfig.mainScreen.message;
        return m == null ? "" : ((LabelItem) m).getString();
    }

    @Test
    public void a_startUpShowsTheUserStatus() throws Exception {
        // The status line is filled in once the start-up user-info request returns, so the test
        // polls instead of asserting once.
        Phone.waitUntil("status line", new Callable<Boolean>() {
            public Boolean call() {
                return status().equals("您已经是高级用户");
            }
        });
    }

    @Test
    public void b_aboutShowsTheAccount() throws Exception {
        Phone.press("关于");
        String about = Phone.waitText("VIP时间到:2027-01-01");
        // The account has a mobile but no mobile_status, so the number shows as unverified and the
        // verify-mobile command is offered.
        assertTrue(about, about.contains("TT号:100001\n电邮:a@b.c(已校验)\n手机:13900000000(未校验)\n您已经是高级用户"));
        assertTrue(Phone.hasCommand("验证手机"));
        Phone.press("后退");
        Phone.waitFor(SyncMenuCanvas.class);

        // These edits show only on the next About, which fetches user info again: a verified
        // mobile hides the verify command, and vip_status 0 gives the ordinary-user line.
        account.mobile_status = "1";
        account.vip_status = "0";
        Phone.press("关于");
        about = Phone.waitText("您是普通用户");
        assertTrue(about, about.contains("手机:13900000000(已校验)"));
        assertFalse(Phone.hasCommand("验证手机"));
        Phone.press("后退");

        // replies without a Content-Length, and a password with reserved URL characters
        Phone.server.chunked = true;
        // A password holding &, space, + and % logs in only if the app URL-encodes it, and chunked
        // replies check reading a body without Content-Length.
        account.pwd = "a&b +c%";
        // The app logs in with the password from config, so config and the server record must
        // change together.
        SyncUtil.saveConfig("PASS", account.pwd);
        Phone.waitFor(SyncMenuCanvas.class);
        Phone.press("关于");
        Phone.waitText("TT号:100001");
        Phone.press("后退");
        Phone.server.chunked = false;
        // Both are set back for the later tests, which log in with the original password over
        // replies with a length.
        account.pwd = "secret";
        SyncUtil.saveConfig("PASS", "secret");
    }

    @Test
    public void c_settingsSaveTakesEffect() throws Exception {
        // A second server on a free port; once the URL changes only it gets requests, which the
        // log check below relies on.
        SyncServer other = SyncServer.start(0);
        // Same user number, but the form below saves a different password, so user info fails on
        // this server.
        other.addAccount("100001", "secret");
        Phone.waitFor(SyncMenuCanvas.class);
        Phone.press("设置");
        String form = Phone.waitText("/e/");
        // The form shows USER, a masked password and the current server URL on consecutive lines.
        assertTrue(form, form.contains("/c/\n/e/") && form.contains("100001\n******\n" + Phone.server.baseUrl()));

        // Items by index: 1 is the proxy choice, 3 the password, 4 the URL; FIRE on a text field
        // opens a TextBox.
        Phone.focus(1);
        Phone.key(Canvas.RIGHT, 1); // the proxy choice: next entry
        Phone.focus(3);
        Phone.key(Canvas.FIRE, 1);
        Phone.type("wrong", "确定");
        Phone.focus(4);
        Phone.key(Canvas.FIRE, 1);
        String url = other.baseUrl();
        // The last character of the URL is dropped when typed; the asserts below expect the full
        // url in config, so the save puts it back.
        Phone.type(url.substring(0, url.length() - 1), "确定");
        // The save command has a blank label.
        Phone.press("");
        Phone.waitFor(SyncMenuCanvas.class);
        assertEquals(url, Phone.config("URL"));
        assertEquals(url, AppConfig.getServerUrl());
        assertEquals("wrong", Phone.config("PASS"));
        // Seeded PROXY=1 plus one RIGHT press gives 2.
        assertEquals("2", Phone.config("PROXY"));
        assertEquals("2", Phone.config("IMAGE")); // kept, though not on the form

        Phone.press("关于");
        // About now asks the second server, which rejects the saved password, so the status shows
        // the failure line.
        Phone.waitUntil("user info from the new URL", new Callable<Boolean>() {
            public Boolean call() {
                return status().startsWith("无法取得用户信息");
            }
        });
        // The first hit logged on the second server is the user-info request, so nothing reached
        // it before About.
        assertEquals("/getUserInfo.jsp", other.log().get(0).path);
        Phone.press("后退");
        Phone.waitFor(SyncMenuCanvas.class);
        // The first server's URL and the original password are restored before the second server
        // stops, so later tests talk to the first.
        AppConfig.setServerUrl(Phone.server.baseUrl());
        SyncUtil.saveConfig("PASS", "secret");
        other.stop();
    }

    @Test
    public void d_taskList() throws Exception {
        // The same queue object backs the list screen, so the test can read the tasks it shows.
        TaskQueue queue = AppConfig.taskList.getTaskQueue();
        final TaskListForm list;
        synchronized (Phone.server) { // the server answers nothing while the test holds it
            Phone.key(Canvas.DOWN, 3);
            Phone.press("选择"); // backup: contacts, events, to-dos
            list = Phone.waitFor(TaskListForm.class);
            // While the server is held, the first task stays running, which lets the test try to
            // delete it.
            Phone.waitUntil("3 tasks, the first running", new Callable<Boolean>() {
                public Boolean call() {
                    return AppConfig.taskList.size() == 3 && queue.getTask(0).isRunning();
                }
            });
            Phone.press("删除");
            // Deleting a running task is refused with an alert, and the queue keeps all three.
            Phone.waitText("请先停止任务");
            Phone.dismiss();
            Task first = queue.getTask(0);
            Task third = queue.getTask(2);
            // Selects the second task and deletes it, so the third slides from index 2 to 1.
            Phone.key(Canvas.DOWN, 1);
            Phone.press("删除");
            assertEquals(2, queue.getTaskCount());
            assertSame(third, queue.getTask(1));
            // Moving the selected task up swaps it with the first.
            Phone.press("上移");
            assertSame(third, queue.getTask(0));
            // Index 0 now holds the moved task; moving it down puts the first task back in front.
            Phone.key(Canvas.UP, 1);
            Phone.press("下移");
            assertSame(first, queue.getTask(0));
            account.pwd = "changed"; // both logins now fail
        }
        // Once the lock is released, both tasks log in with the changed password and stop.
        Phone.waitUntil("both tasks stopped", new Callable<Boolean>() {
            public Boolean call() {
                return queue.getTask(0).isStopped() && queue.getTask(1).isStopped();
            }
        });
        // Set back before the rerun so that its login succeeds.
        account.pwd = "secret";
        // waitText returns the title first, so this checks the failure alert's title.
        assertTrue(Phone.waitText("登录失败").startsWith("错误"));
        Phone.dismiss();
        Phone.waitFor(TaskListForm.class);
        // The selected task is rerun; with the original password back it must end done and not
        // stopped.
        final Task rerun = queue.getTask(list.getSelectedIndex());
        Phone.press("重新运行");
        Phone.waitUntil("run again", new Callable<Boolean>() {
            public Boolean call() {
                return rerun.isDone() && !rerun.isStopped();
            }
        });
        Phone.press("选择");
        assertTrue(Phone.waitText("任务细节").contains("状态:"));
        Phone.press("后退");
        // Leaving the detail screen returns to the same list instance, not a new one.
        assertSame(list, Phone.waitFor(TaskListForm.class));
        Phone.press("删除已完成");
        // Finished tasks are removed by the queue's worker rather than at once, hence the polling.
        Phone.waitUntil("finished tasks removed", new Callable<Boolean>() {
            public Boolean call() {
                return AppConfig.taskList.size() == 0;
            }
        });
        Phone.press("后退");
        Phone.waitFor(SyncMenuCanvas.class);
    }

    @Test
    public void e_exit() throws Exception {
        MIDlet app = MIDletBridge.getCurrentMIDlet();
        Phone.press("退出");
        // Exit ends the MIDlet, so the emulator's current MIDlet is no longer the same object.
        assertFalse(app == MIDletBridge.getCurrentMIDlet());
    }
}
