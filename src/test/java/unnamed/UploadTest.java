package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import syncserver.SyncServer;

/** The upload form's file list, upload, upload and delete, delete; one app start, run in order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UploadTest {
    static UploadFileForm form;

    /**
     * Missing parent folders are created first, so any path under the emulated roots can be
     * written.
     */
    static File put(String path, byte[] data) throws Exception {
        File f = Phone.fs(path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        return f;
    }

    @BeforeClass
    public static void start() throws Exception {
        Phone.server().addAccount("100001", "secret");
        // The EXIF part holds a 16x12 JPEG beside the 60x20 main image; the list's 32x24 thumbnail
        // checked in a_ is that embedded image scaled to 32 wide.
        put("c/photos/exif.jpg", JpegBytes.exifJpeg(60, 20, JpegBytes.jpeg(16, 12), false));
        put("c/photos/plain.jpg", JpegBytes.jpeg(40, 40));
        put("c/photos/bad.bmp", new byte[] {1});
        BufferedImage png = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        // Paints all 200 pixels of the 20x10 image, at column i % 20 and row i / 20.
        for (int i = 0; i < 200; i++) png.setRGB(i % 20, i / 20, 0x3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(png, "png", out);
        put("c/pic.png", out.toByteArray());
        // 120 KiB is 122880 bytes, filled from a fixed seed; song.mp3 gets the first 3000 of them
        // and big.mp3 gets all of them, which e_ sends in three chunks.
        byte[] big = new byte[120 * 1024];
        new Random(1).nextBytes(big);
        put("e/music/song.mp3", Arrays.copyOf(big, 3000));
        put("e/big.mp3", big);
        put("e/clip.3gp", new byte[] {1, 2, 3});
        // Not a media type, so it never gets a row; a_ expects exactly seven rows.
        put("c/notes.txt", "not media".getBytes());
        Phone.start("USER=100001", "PASS=secret");
    }

    /** Opens the upload form from wherever the app is (task list → Back → main menu entry 1). */
    static void open(String... names) throws Exception {
        // After an upload the task list is showing, and Back from it returns to the main menu.
        if (!(Phone.current() instanceof SyncMenuCanvas)) Phone.press("后退");
        SyncMenuCanvas menu = Phone.waitFor(SyncMenuCanvas.class);
        // Moving up by the selected index reaches entry 0 wherever the menu was left; one press
        // down then selects entry 1, the upload form.
        Phone.key(Canvas.UP, menu.getSelectedIndex());
        Phone.key(Canvas.DOWN, 1);
        Phone.key(Canvas.FIRE, 1);
        form = Phone.waitFor(UploadFileForm.class);
        // Waits only until the named rows appear; other rows may be present as well.
        Phone.waitUntil("rows " + Arrays.toString(names), () -> rows().containsAll(Arrays.asList(names)));
    }

    static List<String> rows() {
        ChoiceItem c = UploadFileForm.getFileChoice(form);
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < c.size(); i++) l.add(c.getString(i));
        return l;
    }

    /** Focuses the file list's row of this file and presses FIRE to toggle it. */
    static void toggle(String name) throws Exception {
        ChoiceItem c = UploadFileForm.getFileChoice(form);
        if (!c.focused) Phone.focus(1);
        // Steps from the focused row to the target row: with focus on row 1 and the target on row
        // 4, d = 3 gives three presses down.
        int d = rows().indexOf(name) - c.getFocusedIndex();
        Phone.key(d > 0 ? Canvas.DOWN : Canvas.UP, Math.abs(d));
        Phone.key(Canvas.FIRE, 1);
    }

    static Image icon(String name) throws Exception {
        ChoiceItem c = UploadFileForm.getFileChoice(form);
        return c.getItem(rows().indexOf(name)).image;
    }

    static int[] rgb(Image img) {
        int[] a = new int[img.getWidth() * img.getHeight()];
        img.getRGB(a, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        return a;
    }

    static SyncServer.StoredFile stored(String name) {
        // Matching on "/" + name means only a whole final path part matches; the result stays null
        // until the upload is stored, which e_ polls for.
        for (SyncServer.StoredFile f : Phone.server.files()) if (f.name.endsWith("/" + name)) return f;
        return null;
    }

    @Test
    public void a_fileListByTypeWithThumbnails() throws Exception {
        String[] all = {"exif.jpg", "plain.jpg", "bad.bmp", "pic.png", "song.mp3", "big.mp3", "clip.3gp"};
        open(all);
        assertEquals(7, rows().size());
        Image thumb = icon("exif.jpg");
        // The embedded 16x12 image scaled to 32 wide gives 32x24, a shape the 3:1 main image could
        // not give.
        assertEquals(32 + "x" + 24, thumb.getWidth() + "x" + thumb.getHeight());
        Image png = icon("pic.png");
        // The PNG's own pixels make its thumbnail: 20x10 becomes 32x16, and pixel 100 (row 3,
        // column 4) has the painted colour, fully opaque.
        assertEquals(32 + "x" + 16 + " " + 0xff3366cc, png.getWidth() + "x" + png.getHeight() + " " + rgb(png)[100]);
        // the type icons (the three resources are alike): one per type, shared by its rows
        Image pic = icon("plain.jpg"), audio = icon("song.mp3"), video = icon("clip.3gp");
        // The reference is /image.png passed through createThumbnail at size 32; each type icon
        // must match it pixel for pixel.
        int[] want = rgb(SyncUtil.createThumbnail(UploadTest.class.getResourceAsStream("/image.png"), 32));
        for (Image i : new Image[] {pic, audio, video}) assertArrayEquals(want, rgb(i));
        // The icons are three separate images, one per type, although their pixels are alike; the
        // unreadable bad.bmp shares the picture icon and big.mp3 shares the audio one.
        assertEquals(3, new HashSet<Image>(Arrays.asList(pic, audio, video)).size());
        assertSame(pic, icon("bad.bmp"));
        assertSame(audio, icon("big.mp3"));

        // Each RIGHT moves the type filter one step, from pictures to video to audio and then back
        // to all; each step is checked by row count and names.
        String[][] byType = {{"exif.jpg", "plain.jpg", "bad.bmp", "pic.png"}, {"clip.3gp"}, {"song.mp3", "big.mp3"}, all};
        for (String[] type : byType) {
            Phone.key(Canvas.RIGHT, 1);
            Phone.waitUntil(Arrays.toString(type), () -> rows().size() == type.length && rows().containsAll(Arrays.asList(type)));
        }

        put("c/new.gif", new byte[] {1});
        // 查找 scans the filesystem again, so a file added after the form opened shows up.
        Phone.press("查找");
        Phone.waitUntil("new.gif", () -> rows().contains("new.gif"));
        Phone.fs("c/new.gif").delete();
    }

    @Test
    public void b_uploadSelectedFiles() throws Exception {
        open("exif.jpg", "pic.png");
        Phone.press("上传");
        // Uploading with nothing marked only gives a warning; b_ later checks that the server
        // holds exactly the two files uploaded.
        Phone.waitText("你至少要选择一个文件.");
        Phone.dismiss();
        toggle("exif.jpg");
        toggle("pic.png");
        Phone.press("上传");
        Phone.waitFor(TaskListForm.class);
        Phone.waitText("上传:完成(2/2)");
        assertArrayEquals(Files.readAllBytes(Phone.fs("c/photos/exif.jpg").toPath()), stored("exif.jpg").data);
        assertArrayEquals(Files.readAllBytes(Phone.fs("c/pic.png").toPath()), stored("pic.png").data);
        assertEquals(2, Phone.server.files().size());
    }

    @Test
    public void c_uploadAndDelete() throws Exception {
        open("song.mp3");
        // Read before the upload, because the local copy is deleted afterwards.
        byte[] song = Files.readAllBytes(Phone.fs("e/music/song.mp3").toPath());
        toggle("song.mp3");
        Phone.press("上传后删除");
        Phone.waitFor(TaskListForm.class);
        Phone.waitText("上传:完成(1/1)");
        assertArrayEquals(song, stored("song.mp3").data);
        assertFalse(Phone.fs("e/music/song.mp3").exists());
    }

    @Test
    public void d_deleteAfterConfirm() throws Exception {
        open("plain.jpg");
        toggle("plain.jpg");
        Phone.press("删除");
        Phone.waitText("真的要删除选中的文件?");
        // 取消 leaves the file in place.
        Phone.press("取消");
        Phone.waitFor(UploadFileForm.class);
        assertTrue(Phone.fs("c/photos/plain.jpg").exists());
        Phone.press("删除");
        Phone.waitText("真的要删除选中的文件?");
        Phone.press("确定");
        Phone.waitFor(UploadFileForm.class);
        // Waiting for big.mp3 as well makes sure the list has been built again, not merely
        // emptied.
        Phone.waitUntil("list without plain.jpg", () -> !rows().contains("plain.jpg") && rows().contains("big.mp3"));
        assertFalse(Phone.fs("c/photos/plain.jpg").exists());
        // Only the marked file is deleted.
        assertTrue(Phone.fs("c/photos/exif.jpg").exists());
    }

    @Test
    public void e_bigFileGoesIn50KiBChunks() throws Exception {
        open("big.mp3");
        toggle("big.mp3");
        Phone.press("上传");
        Phone.waitUntil("big.mp3 stored", () -> stored("big.mp3") != null);
        List<String> starts = new ArrayList<String>();
        // Collects the startpos of each /mediapost request for big.mp3 in log order; 51200-byte
        // chunks of 122880 bytes start at 0, 51200 and 102400, and the last chunk holds 20480
        // bytes.
        for (SyncServer.Hit h : Phone.server.log()) {
            if (h.path.equals("/mediapost") && h.query.contains("big.mp3")) {
                starts.add(h.query.replaceAll(".*startpos=(\\d+).*", "$1"));
            }
        }
        assertEquals(Arrays.asList("0", "51200", "102400"), starts);
        assertArrayEquals(Files.readAllBytes(Phone.fs("e/big.mp3").toPath()), stored("big.mp3").data);
    }
}
