package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import syncserver.SyncServer;

/** Download, share and view on one ShareForm, in name order: list, SMS share, site shares, view, download. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShareTest {
    static SyncServer server;
    static byte[] jpg, jpg2;
    /**
     * Guids the server returned for a.jpg, b.jpg and v.3gp; the share and view checks compare the
     * server's request log and share records with them.
     */
    static String a, b, v;
    static ShareForm form;

    @BeforeClass
    public static void open() throws Exception {
        server = Phone.server();
        server.addAccount("100001", "secret");
        jpg = JpegBytes.jpeg(64, 32);
        jpg2 = JpegBytes.jpeg(40, 40);
        a = server.addFile("100001", "/c/pics/a.jpg", jpg);
        b = server.addFile("100001", "/c/x/b.jpg", jpg2);
        v = server.addFile("100001", "/c/video/v.3gp", new byte[] {1, 2, 3});
        // The mp3's guid is not kept; only its row and its absence from shares are checked.
        server.addFile("100001", "/c/music/s.mp3", new byte[] {4, 5});
        Phone.start("USER=100001", "PASS=secret");
        Phone.press("设置");
        Phone.focus(5); // the country code: digit keys edit it in place
        // Typing 8 then 6 into the focused field makes the code "86", which the wait below finds
        // on a line of its own in the screen text.
        Phone.access().keyPressed(Canvas.KEY_NUM8);
        Phone.access().keyPressed(Canvas.KEY_NUM6);
        Phone.waitText("\n86\n");
        Phone.press("");
        Phone.waitFor(SyncMenuCanvas.class);
        // The code must reach RMS under AREACODE, because the SMS share in b_ checks typed numbers
        // against it.
        assertEquals("86", Phone.config("AREACODE"));
        // Two entries down from the menu's selection is the entry that opens the ShareForm; f_
        // reaches the same entry after first moving to the top.
        Phone.key(Canvas.DOWN, 2);
        Phone.press("选择");
        form = Phone.waitFor(ShareForm.class);
    }

    static ChoiceItem files() {
        // Item 1 of the form is the file list; item 0 sits above it and is the type filter that a_
        // switches with FIRE and LEFT.
        return (ChoiceItem) form.items.toArray()[1];
    }

    /** Waits until the list holds n rows with the first row's thumbnail (32x16) fetched. */
    static void loaded(int n) throws Exception {
        // Height 16 holds only for a.jpg's server thumbnail (64x32 scaled to 32x16); the type
        // icons are 32 high, so a row still showing its icon does not pass.
        Phone.waitUntil(n + " rows", () -> files().size() == n && files().getItem(0).image != null
                && files().getItem(0).image.getHeight() == 16);
    }

    /** Marks exactly the rows 0..n-1 given, with the keys; ends with the focus on the last row. */
    static void choose(boolean... rows) throws Exception {
        // Size + 1 presses up move focus off any row onto the item above the list, so the single
        // press down always lands on row 0.
        Phone.key(Canvas.UP, files().size() + 1);
        Phone.key(Canvas.DOWN, 1);
        for (int i = 0; i < rows.length; i++) {
            if (i > 0) {
                Phone.key(Canvas.DOWN, 1);
            }
            // FIRE is pressed only where the mark differs, so marks left by an earlier test are
            // cleared or set, while rows past the given ones keep theirs. After b_ has marked rows
            // 0 to 2, choose(true, false, true, true) presses FIRE on rows 1 and 3 only.
            if (files().isSelected(i) != rows[i]) {
                Phone.key(Canvas.FIRE, 1);
            }
        }
    }

    /** Waits for the alert showing this text, dismisses it and returns to the list. */
    static void alert(String text) throws Exception {
        Phone.waitFor(Alert.class);
        Phone.waitText(text);
        Phone.dismiss();
        Phone.waitFor(ShareForm.class);
    }

    static SyncServer.Share lastShare() {
        List<SyncServer.Share> l = server.shares();
        // Throws when no share has been recorded, so call it only after a share succeeded.
        return l.get(l.size() - 1);
    }

    @Test
    public void a_listsServerFilesWithThumbnailsAndFilters() throws Exception {
        loaded(4);
        String t = Phone.text();
        for (String n : new String[] {"/c/pics/a.jpg", "/c/x/b.jpg", "/c/video/v.3gp", "/c/music/s.mp3"}) {
            assertTrue(t, t.contains(n));
        }
        // images show the server's small image, others their type icon (16x16 scaled to 32)
        assertEquals(32, files().getItem(2).image.getHeight());
        // The thumbnail is fetched from the server with a request to /obj for a's guid that ends
        // with small=1; d_ checks the same request without small=1 for the full image.
        assertTrue(server.log().stream().anyMatch(h -> h.path.equals("/obj") && h.query.contains("guid=" + a)
                && h.query.endsWith("&objid=1&dbdir=media&small=1")));
        // Five presses up take focus past the four rows onto the filter above them.
        Phone.key(Canvas.UP, 5);
        Phone.key(Canvas.FIRE, 1); // 所有 -> 图片
        loaded(2);
        assertFalse(Phone.text().contains("v.3gp"));
        Phone.key(Canvas.LEFT, 1); // back to 所有
        loaded(4);
    }

    @Test
    public void b_sharesImagesBySms() throws Exception {
        choose(true, true, true);
        Phone.press("和朋友共享");
        // An empty number leaves the TextBox showing and records no share.
        Phone.type("", "和朋友共享");
        assertTrue(Phone.current() instanceof TextBox);
        assertTrue(server.shares().isEmpty());
        Phone.type("8613900000000", "和朋友共享");
        alert("共享信息已经发送成功");
        assertEquals("8613900000000", lastShare().mobile);
        assertEquals(Arrays.asList(a, b), lastShare().guids); // the video is left out
        assertEquals("smsrecv", lastShare().kind);
        Phone.press("和朋友共享");
        Phone.type("13900000000", "和朋友共享");
        // A number without the 86 prefix prompts first; after 取消 the number entry is back, so the
        // same number is typed again.
        Phone.waitText("此号码没有以预设的国家代码开始，继续？");
        Phone.press("取消");
        Phone.type("13900000000", "和朋友共享");
        Phone.waitText("此号码没有以预设的国家代码开始，继续？");
        Phone.press("确定");
        alert("共享信息已经发送成功");
        // The number is stored as typed, with no country code put in front of it.
        assertEquals("13900000000", lastShare().mobile);
    }

    @Test
    public void c_sharesToSites() throws Exception {
        // After b_, this unmarks b and marks the mp3, leaving a, the video and the mp3 marked.
        choose(true, false, true, true);
        for (String site : new String[] {"Flickr", "Picasa", "Youtube"}) {
            Phone.press("发送到" + site);
            alert("成功发送到" + site);
            assertEquals("upload.jsp", lastShare().kind);
            assertEquals(site.toLowerCase(), lastShare().msg);
            // Each site gets only the marked rows of its kind: Youtube gets the video, Flickr and
            // Picasa get image a, and the mp3 goes to none.
            assertEquals(Arrays.asList(site.equals("Youtube") ? v : a), lastShare().guids);
        }
        int n = server.shares().size();
        // A wrong password in RMS makes the share fail with the error alert and record nothing;
        // the right password is restored for the later tests.
        SyncUtil.saveConfig("PASS", "wrong");
        Phone.press("发送到Flickr");
        alert("异常，请稍候再试");
        SyncUtil.saveConfig("PASS", "secret");
        assertEquals(n, server.shares().size());
    }

    @Test
    public void d_viewsAnImage() throws Exception {
        // Unmarks row 0 and leaves focus on it; 查看 then opens a, the focused row, even though rows
        // 2 and 3 are still marked.
        choose(false);
        Phone.press("查看");
        ImageViewForm sf = Phone.waitFor(ImageViewForm.class);
        Phone.waitUntil("image", () -> sf.items.size() == 1);
        assertTrue(sf.items.toArray()[0] instanceof ImageTextItem);
        assertTrue(server.log().stream().anyMatch(h -> h.path.equals("/obj") && h.query.contains("guid=" + a)
                && h.query.endsWith("&objid=1&dbdir=media")));
        Phone.press("后退");
        // 后退 returns to the very same form object.
        assertTrue(Phone.waitFor(ShareForm.class) == form);
    }

    @Test
    public void e_downloadsSelectedFiles() throws Exception {
        Files.createDirectories(Phone.fs("c").toPath());
        Files.write(Phone.fs("c/x").toPath(), new byte[0]); // a file where b's folder would be
        // Marks a and b and unmarks the video and the mp3 that c_ left marked.
        choose(true, true, false, false);
        Phone.press("下载");
        Phone.waitFor(TaskListForm.class);
        Phone.waitText("下载:2/2(完成)");
        assertArrayEquals(jpg, Files.readAllBytes(Phone.fs("c/pics/a.jpg").toPath()));
        // "/c/x/" cannot be made: the download folder (first root) gets it
        assertArrayEquals(jpg2, Files.readAllBytes(Phone.fs("c/b.jpg").toPath()));
    }

    @Test
    public void f_aFailedDownloadKeepsTheLocalFile() throws Exception {
        Phone.press("后退");
        Phone.waitFor(SyncMenuCanvas.class);
        // Four presses up reach the top of the five-entry menu from any entry, and two down reach
        // the ShareForm entry again.
        Phone.key(Canvas.UP, 4);
        Phone.key(Canvas.DOWN, 2);
        Phone.press("选择");
        form = Phone.waitFor(ShareForm.class);
        // The wait must end before the server replaces a, so that the listed row still holds a's
        // old guid.
        loaded(4);
        server.addFile("100001", "/c/pics/a.jpg", new byte[] {9}); // the listed a is gone from the server
        choose(true);
        Phone.press("下载");
        Phone.waitText("下载:0/1(完成)");
        // The failed download leaves in place the bytes that e_ wrote.
        assertArrayEquals(jpg, Files.readAllBytes(Phone.fs("c/pics/a.jpg").toPath()));
    }
}
