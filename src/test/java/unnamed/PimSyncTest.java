/*
 * Seeds contact, event and to-do files under pim.dir, starts the app once, then runs backup,
 * restore, sync and failure cases in name order, each test leaving the screen the next one
 * expects. The phone's lists are read straight from those files and compared with the server's
 * items per user and database: cont, cal and task. run() picks a main-menu entry and polls the
 * task queue until every task is done; back() clears the finished tasks. The last two tests break
 * the login or the session and check that the server's contacts stay unchanged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import syncserver.SyncServer;

/** Backup, restore and sync of contacts, events and to-dos, run in sequence on one app start. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PimSyncTest {
    static final String U = "100001";
    static final String P = "se&c+r et%"; // reserved URL characters
    static SyncServer server;

    /**
     * Items are compared as exact strings with the server's, so the CRLF line ends are part of the
     * expected text.
     */
    static String card(String n) {
        return "BEGIN:VCARD\r\nVERSION:2.1\r\nN:" + n + "\r\nEND:VCARD\r\n";
    }

    static String cal(String kind, String s) {
        return "BEGIN:VCALENDAR\r\nVERSION:1.0\r\nBEGIN:" + kind + "\r\nSUMMARY:" + s + "\r\nEND:" + kind
                + "\r\nEND:VCALENDAR\r\n";
    }

    static void write(String dir, String name, String text) throws Exception {
        File d = new File(System.getProperty("pim.dir"), dir);
        d.mkdirs();
        Files.write(new File(d, name).toPath(), text.getBytes("UTF-8"));
    }

    /** The phone's items of a list (contacts, events, todos), in file order. */
    static List<String> phone(String dir) throws Exception {
        // listFiles gives no set order; sorting by name makes the list stable for equality checks
        // against the server's list.
        File[] fs = new File(System.getProperty("pim.dir"), dir).listFiles();
        Arrays.sort(fs);
        List<String> l = new ArrayList<String>();
        for (File f : fs) {
            l.add(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
        }
        return l;
    }

    /**
     * Replaces the server's items for this user and database, so a restore brings back exactly
     * these.
     */
    static void serverHolds(String dbdir, String... items) {
        server.pimItems(U, dbdir).clear();
        server.pimItems(U, dbdir).addAll(Arrays.asList(items));
    }

    @BeforeClass
    public static void start() throws Exception {
        server = Phone.server();
        server.addAccount(U, P);
        for (String n : new String[] {"A", "B", "C"}) {
            write("contacts", n + ".vcf", card("Anna " + n));
        }
        write("events", "e.vcs", cal("VEVENT", "Meeting"));
        write("todos", "t.vcs", cal("VTODO", "Shopping"));
        // The files exist before start, so the phone holds three contacts, one event and one
        // to-do.
        Phone.start("USER=" + U, "PASS=" + P);
    }

    /**
     * Four UP presses move the focus back up from where the last test left it before e DOWN
     * presses pick the entry.
     */
    static void menu(int e) throws Exception {
        Phone.waitFor(SyncMenuCanvas.class);
        Phone.key(Canvas.UP, 4);
        Phone.key(Canvas.DOWN, e);
        Phone.press("选择");
    }

    /** Selects main menu entry e and waits until the task list holds n finished tasks. */
    static TaskQueue run(int e, final int n) throws Exception {
        menu(e);
        final TaskQueue q = Phone.waitFor(TaskListForm.class).getTaskQueue();
        Phone.waitUntil(n + " tasks done", () -> {
            for (int i = 0; i < n; i++) {
                // A task counts only when done and not stopped, and the count must equal n, so a
                // stopped or missing task keeps polling until the timeout fails the test.
                if (q.getTaskCount() != n || !q.getTask(i).isDone() || q.getTask(i).isStopped()) {
                    return false;
                }
            }
            return true;
        });
        return q;
    }

    /** Clears the finished tasks and goes back to the main menu. */
    static void back(final TaskQueue q) throws Exception {
        Phone.press("删除已完成");
        Phone.waitUntil("empty task list", () -> q.getTaskCount() == 0);
        Phone.press("后退");
    }

    @Test
    public void a_backupChosenInSettings() throws Exception {
        Phone.press("设置");
        Phone.waitText("/c/");
        // Item 0 holds the backup choices: FIRE toggles the first, DOWN then FIRE the second,
        // turning CONT and CAL on; the OK command has no label.
        Phone.focus(0);
        Phone.key(Canvas.FIRE, 1);
        Phone.key(Canvas.DOWN, 1);
        Phone.key(Canvas.FIRE, 1);
        Phone.pressType(Command.OK);
        assertEquals("1", Phone.config("CONT"));
        assertEquals("1", Phone.config("CAL"));
        // Entry 3 is backup: three tasks, one per list, after which each list on the phone equals
        // the server's.
        TaskQueue q = run(3, 3);
        assertEquals(phone("contacts"), server.pimItems(U, "cont"));
        assertEquals(phone("events"), server.pimItems(U, "cal"));
        assertEquals(phone("todos"), server.pimItems(U, "task"));
        back(q);
    }

    @Test
    public void b_restoreWritesThePhonesListsAndCounts() throws Exception {
        // The server holds two contacts, so after restore the phone has its three plus these two,
        // the five checked below.
        serverHolds("cont", card("Restored A"), card("Restored B"));
        serverHolds("cal", cal("VEVENT", "Restored meeting"));
        serverHolds("task", cal("VTODO", "Restored todo"));
        TaskQueue q = run(4, 3);
        assertTrue(phone("contacts").containsAll(server.pimItems(U, "cont")));
        assertTrue(phone("events").containsAll(server.pimItems(U, "cal")));
        assertTrue(phone("todos").containsAll(server.pimItems(U, "task")));
        assertEquals(5, phone("contacts").size());
        // Opens the selected task's detail, which counts the two restored contacts.
        Phone.press("选择");
        Phone.waitText("已恢复:2 联系人");
        Phone.press("后退");
        Phone.waitFor(TaskListForm.class);
        back(q);
    }

    @Test
    public void c_syncRestoresThenBacksUp() throws Exception {
        serverHolds("cont", card("Synced"));
        // Sync is entry 0 and queues a restore and a backup per list, six tasks, leaving the phone
        // and server contact lists equal.
        TaskQueue q = run(0, 6);
        assertTrue(phone("contacts").contains(card("Synced")));
        assertEquals(phone("contacts"), server.pimItems(U, "cont"));
        back(q);
    }

    @Test
    public void d_wrongPasswordStopsTheTask() throws Exception {
        // With CAL off only contacts are backed up; the wrong password makes the login fail and
        // the task stop.
        SyncUtil.saveConfig("PASS", "wrong");
        SyncUtil.saveConfig("CAL", "0");
        // Copied so the server's contacts can be compared after the failed backup.
        List<String> held = new ArrayList<String>(server.pimItems(U, "cont"));
        menu(3);
        Phone.waitText("登录失败");
        Phone.dismiss();
        Phone.waitText("备份:0 联系人(停止)");
        assertEquals(held, server.pimItems(U, "cont"));
    }

    @Test
    public void e_failuresStopTheTasks() throws Exception {
        // The previous test left the task list on screen with its stopped task.
        back(Phone.waitFor(TaskListForm.class).getTaskQueue());
        SyncUtil.saveConfig("PASS", P);
        List<String> held = new ArrayList<String>(server.pimItems(U, "cont"));
        AppConfig.setServerUrl("http://127.0.0.1:1/"); // no server: an empty reply
        menu(3);
        Phone.waitText("登录失败");
        Phone.dismiss();
        Phone.waitText("备份:0 联系人(停止)");
        AppConfig.setServerUrl(server.baseUrl());
        back(Phone.waitFor(TaskListForm.class).getTaskQueue());

        // the server forgets each session: restore and backup get errors after the login
        Field sessions = SyncServer.class.getDeclaredField("sessions");
        sessions.setAccessible(true);
        Object kept = sessions.get(server);
        sessions.set(server, new HashMap<Object, Object>() {
            public Object put(Object k, Object v) {
                return null;
            }
        });
        final TaskQueue q = AppConfig.taskList.getTaskQueue();
        menu(0);
        // With CAL off, sync queues only a restore and a backup of contacts, and both must stop.
        Phone.waitUntil("restore and backup stopped", () -> q.getTaskCount() == 2
                && q.getTask(0).isStopped() && q.getTask(1).isStopped());
        // The original map is put back so the server keeps sessions again.
        sessions.set(server, kept);
        assertEquals(held, server.pimItems(U, "cont"));
    }
}
