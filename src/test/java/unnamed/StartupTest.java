/*
 * Starts the app's own MIDlet class with nothing stored, answers the missing-user prompt with 取消,
 * and checks that the main menu has five entries and the four commands. It then searches every
 * live thread for a UiRefreshThread and a TaskQueue, looking at both the thread's class and the
 * classes on its stack.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class StartupTest {
    @Test
    public void startsToTheMainMenu() throws Exception {
        Phone.midlet = "com.mps.sync.TTSyncMain"; // exactly as the README starts it, with an empty RMS
        Phone.launch();
        Phone.waitText("未发现用户信息");
        Phone.press("取消");
        SyncMenuCanvas menu = Phone.waitFor(SyncMenuCanvas.class);
        assertEquals(5, menu.size());
        for (String c : new String[] {"退出", "关于", "设置", "当前任务"}) {
            assertTrue(c, Phone.hasCommand(c));
        }
        // Stack frames are counted as well as thread classes, so a worker is found whether it
        // subclasses Thread or only runs inside one.
        Set<String> threads = new HashSet<String>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            threads.add(t.getClass().getName());
            for (StackTraceElement e : t.getStackTrace()) {
                threads.add(e.getClassName());
            }
        }
        assertTrue(threads.contains(UiRefreshThread.class.getName()));
        assertTrue(threads.contains(TaskQueue.class.getName()));
    }
}
