package unnamed;

import static org.junit.Assert.fail;

import com.mps.sync.TTSyncMain;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;
import org.microemu.device.ui.DisplayableUI;

import syncserver.SyncServer;

/**
 * Test helper: starts the server stand-in and the MIDlet in headless MicroEmulator the README way (same JVM), and
 * acts as the phone's user: presses commands and keys, reads the current screen.
 */
public class Phone {
    static SyncServer server;
    static File home;
    /** The MIDlet started: the app's own, with the RMS seeded first (SeedStore.Main), or plainly (TTSyncMain). */
    static String midlet = "unnamed.SeedStore$Main";

    /** The server stand-in and the phone's home folder, made before the app starts so a test can seed them. */
    static SyncServer server() throws Exception {
        if (server == null) {
            home = Files.createTempDirectory("phone").toFile();
            System.setProperty("user.home", home.getPath());
            System.setProperty("pim.dir", new File(home, "pim").getPath());
            server = SyncServer.start(0);
            System.setProperty("sms.server", server.baseUrl());
        }
        return server;
    }

    /** Starts the app; conf are RMS settings "KEY=VALUE" written before startApp (URL and PROXY=1 by default). */
    static void start(String... conf) throws Exception {
        launch(conf);
        waitFor(SyncMenuCanvas.class);
    }

    /** Starts the app as start() does, without waiting for the main menu (a start-up alert may cover it). */
    static void launch(String... conf) throws Exception {
        server();
        StringBuilder seed = new StringBuilder("URL=" + server.baseUrl() + "\nPROXY=1");
        for (String c : conf) {
            seed.append('\n').append(c);
        }
        System.setProperty("seed.conf", seed.toString());
        String jad = new String(Files.readAllBytes(Paths.get("ttsync.jad")), "UTF-8");
        File jadFile = new File(home, "ttsync.jad");
        Files.write(jadFile.toPath(), jad.replace("127.0.0.1:8765", "127.0.0.1:" + server.port()).getBytes("UTF-8"));
        final String[] args = {"--appclassloader", "system", "--impl", "smsnet.SmsNetwork", 
                midlet, "--propertiesjad", jadFile.getPath()};
        Thread t = new Thread() {
            public void run() {
                org.microemu.app.Headless.main(args);
            }
        };
        t.setDaemon(true);
        t.start();
    }

    static DisplayAccess access() {
        org.microemu.MIDletAccess midlet = MIDletBridge.getMIDletAccess(TTSyncMain.getInstance());
        return midlet == null ? null : midlet.getDisplayAccess();
    }

    static Displayable current() {
        DisplayAccess access = TTSyncMain.getInstance() == null ? null : access();
        return access == null ? null : access.getCurrent();
    }

    /** Waits until the current screen is of this type. */
    static <T> T waitFor(Class<T> type) throws Exception {
        for (int i = 0; i < 300; i++) {
            Displayable d = current();
            if (type.isInstance(d)) {
                Thread.sleep(100);
                return type.cast(d);
            }
            Thread.sleep(50);
        }
        fail("expected " + type.getSimpleName() + " but was " + current() + ": " + text());
        return null;
    }

    /** Waits until the current screen shows this text. */
    static String waitText(String part) throws Exception {
        for (int i = 0; i < 300; i++) {
            String s = text();
            if (s.contains(part)) {
                return s;
            }
            Thread.sleep(50);
        }
        fail("expected \"" + part + "\" on screen but was: " + text());
        return null;
    }

    static void waitUntil(String what, java.util.concurrent.Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 400; i++) {
            if (cond.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what + "; screen: " + text());
    }

    static Vector<Command> commands(Displayable d) throws Exception {
        Field f = Displayable.class.getDeclaredField("ui");
        f.setAccessible(true);
        Vector<?> ui = ((DisplayableUI) f.get(d)).getCommandsUI();
        Vector<Command> v = new Vector<Command>();
        for (Object o : ui) {
            v.add(((CommandUI) o).getCommand());
        }
        return v;
    }

    static boolean hasCommand(String label) throws Exception {
        for (Command c : commands(current())) {
            if (c.getLabel().equals(label)) {
                return true;
            }
        }
        return false;
    }

    /** Presses the current screen's command with this label, as the phone's soft key would. */
    static void press(String label) throws Exception {
        Displayable d = current();
        for (Command c : commands(d)) {
            if (c.getLabel().equals(label)) {
                access().commandAction(c, d);
                Thread.sleep(100);
                return;
            }
        }
        fail("no command " + label + " on " + d + ": " + text());
    }

    /** Presses the key of a game action (Canvas.UP, DOWN, LEFT, RIGHT, FIRE) on the current canvas. */
    static void key(int gameAction, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            access().keyPressed(((Canvas) current()).getKeyCode(gameAction));
            Thread.sleep(60);
        }
    }

    /** Dismisses the alert on screen, as its default command does. */
    static void dismiss() throws Exception {
        access().commandAction(Alert.DISMISS_COMMAND, waitFor(Alert.class));
        Thread.sleep(100);
    }

    /** Presses DOWN on the form until its item at this index has the focus. */
    static Item focus(int index) throws Exception {
        Item item = (Item) waitFor(FormBase.class).items.toArray()[index];
        for (int i = 0; i < 40 && !item.focused; i++) {
            key(Canvas.DOWN, 1);
        }
        return item;
    }

    /** Types into the TextBox on screen and presses its command. */
    static void type(String text, String command) throws Exception {
        waitFor(TextBox.class).setString(text);
        press(command);
    }

    /** The title and every text of the current screen, one per line. */
    static String text() {
        Displayable d = current();
        StringBuilder sb = new StringBuilder(d == null ? "" : String.valueOf(d.getTitle()));
        if (d instanceof Alert) {
            sb.append('\n').append(((Alert) d).getString());
        } else if (d instanceof TextBox) {
            sb.append('\n').append(((TextBox) d).getString());
        } else if (d instanceof FormBase) {
            for (Object o : ((FormBase) d).items.toArray()) {
                appendItem(sb, (Item) o);
            }
        } else if (d instanceof BaseScreen) {
            appendItem(sb, ((BaseScreen) d).content);
            appendItem(sb, ((BaseScreen) d).message);
        }
        return sb.toString();
    }

    private static void appendItem(StringBuilder sb, Item item) {
        if (item instanceof ChoiceItem) {
            ChoiceItem c = (ChoiceItem) item;
            for (int i = 0; i < c.size(); i++) {
                sb.append('\n').append(c.getString(i));
            }
        } else if (item instanceof LabelItem) {
            sb.append('\n').append(((LabelItem) item).getString());
        }
    }

    /** A file of the phone's file system, e.g. fs("c/photos/a.jpg") for file:///c/photos/a.jpg. */
    static File fs(String path) {
        return new File(home, ".microemulator/filesystem/" + path);
    }

    static String config(String key) {
        return SyncUtil.getConfig(key);
    }

    /** Presses the current screen's command of this type (e.g. Command.OK), for commands with a blank label. */
    static void pressType(int type) throws Exception {
        Displayable d = current();
        for (Command c : commands(d)) {
            if (c.getCommandType() == type) {
                access().commandAction(c, d);
                Thread.sleep(100);
                return;
            }
        }
        fail("no command of type " + type + " on " + d + ": " + text());
    }
}
