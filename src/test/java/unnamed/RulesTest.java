/*
 * Checks helpers the app rests on: splitting server replies into lines and key/value pairs, UTF-8
 * URL encoding, word wrapping with the emulator's fonts, and the task queue's order and clean-up.
 * The queue tests use Step tasks that block on a semaphore, so the test decides when each one
 * finishes and sees which one the worker has started.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.concurrent.Semaphore;

import javax.microedition.lcdui.Font;

import org.junit.Test;

/** The rules the app rests on: reply parsing, URL encoding, the task queue. */
public class RulesTest {
    @Test
    public void splitsRepliesKeepingEmptyPiecesAndDroppingCarriageReturns() {
        // A trailing separator yields a final empty piece and each \r is dropped, giving four
        // pieces.
        Vector lines = SyncUtil.splitString("TT=1\r\n\r\nemail=a=b\r\n", "\n");
        assertEquals("[TT=1, , email=a=b, ]", lines.toString());
        // splitPair splits at the first separator only; an empty key or an empty string gives no
        // pieces.
        assertEquals("[email, a=b]", SyncUtil.splitPair("email=a=b", "=").toString());
        assertEquals("[g1, /c/a b.jpg]", SyncUtil.splitPair("g1 /c/a b.jpg", " ").toString());
        assertEquals(0, SyncUtil.splitPair("=x", "=").size());
        assertEquals(0, SyncUtil.splitPair("", "=").size());
    }

    /** Wrapping needs the device's fonts: the app is started once for them. */
    @Test(timeout = 20000)
    public void wrapsAWordWithoutSpacesWithinTheWidth() throws Exception {
        Phone.launch();
        Phone.waitUntil("the device", () -> Phone.current() != null);
        Font f = Font.getDefaultFont();
        String word = "/c/photos/WiWiWiWWWiiiWWiiiWiWWWiiWWWWiiii.jpg";
        // Widths of 1 pixel, three W's and half the word; a one-character line may exceed the
        // width, which the assert allows.
        for (int w : new int[] {1, f.stringWidth("W") * 3, f.stringWidth(word) / 2}) {
            String[] lines = TextUtils.wrapText(word, f, w, w);
            assertEquals(word, String.join("", lines));
            for (String line : lines) {
                assertTrue(w + ": " + line, line.length() == 1 || f.stringWidth(line) <= w);
            }
        }
    }

    @Test
    public void urlEncodesUtf8() {
        // UTF-8 bytes become lower-case %xx, a space becomes +, and / and : are escaped.
        assertEquals("%2fc%2f%e7%85%a7+1.jpg", SyncUtil.urlEncode("/c/照 1.jpg"));
        assertEquals("2026-1-2+3%3a4%3a5", SyncUtil.urlEncode("2026-1-2 3:4:5"));
    }

    /** A task that records when it starts and waits until the test lets it finish. */
    static class Step extends Task {
        final String name;
        final StringBuffer log;
        final Semaphore go = new Semaphore(0);

        Step(String name, StringBuffer log) {
            this.name = name;
            this.log = log;
        }

        protected boolean perform() {
            log.append(name);
            // Holds the worker thread inside the task until the test releases go.
            go.acquireUninterruptibly();
            return true;
        }
    }

    @Test
    public void runsOneTaskAtATimeInQueueOrder() throws Exception {
        StringBuffer log = new StringBuffer();
        TaskQueue queue = new TaskQueue(new Runnable() {
            public void run() {
            }
        });
        Step a = new Step("a", log), b = new Step("b", log), c = new Step("c", log);
        queue.addTask(a);
        queue.addTask(b);
        queue.addTask(c);
        Thread.sleep(1200); // two scans while a runs
        assertEquals("a", log.toString());
        // The running task a cannot be removed.
        assertFalse(queue.removeTask(0));
        // Moving c from index 2 to 1 makes it run before b, giving acb.
        assertTrue(queue.moveTaskUp(2));
        a.go.release();
        c.go.release();
        b.go.release();
        while (!b.isDone()) {
            Thread.sleep(50);
        }
        assertEquals("acb", log.toString());
        // Removal happens in the worker's scan, hence the sleep before counting.
        queue.requestRemoveFinished();
        Thread.sleep(700);
        assertEquals(0, queue.getTaskCount());

        // the clean-up removes the finished task, not the one moved to where it stood
        Step d = new Step("d", log);
        synchronized (queue) { // the worker's scan waits at the finished task c
            queue.addTask(c);
            queue.requestRemoveFinished();
            Thread.sleep(700);
            // d is added and moved above c while the worker waits, so c's old index now holds d;
            // the clean-up must still remove c.
            queue.addTask(d);
            queue.moveTaskUp(1);
        }
        Thread.sleep(700);
        // Only d is left, and it has started running.
        assertEquals(1, queue.getTaskCount());
        assertTrue(log.toString().endsWith("d"));
        d.go.release();
    }
}
