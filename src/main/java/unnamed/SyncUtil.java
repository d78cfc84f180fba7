/*
 * Static helpers for a mobile sync client: a key/value settings store kept in the "conf" record
 * store, URL encoding, HTTP fetching, a cached user-info table, file system walking, thumbnail
 * scaling, chunked upload and download to local files. Server URLs are built from
 * AppConfig.getServerUrl() plus the USER and PASS settings, URL-encoded by urlEncode. Uploads run
 * postFile, then postFileContent, then postChunk once per 50 KB slice; downloads run saveFile,
 * which calls ensureDirs before writing. The random generator and the userInfo table are shared
 * static state; userInfo is filled by loadUserInfo and read through getUserInfo. Most public
 * methods log failures and return false, null, "" or an empty array instead of throwing.
 */
package unnamed;

import com.mps.sync.TTSyncMain;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class SyncUtil {
    /**
     * Seeded with the current time in milliseconds, so each run gives a different sequence.
     */
    static Random random = new Random(new Date().getTime());
    /**
     * Cache of server-sent user attributes; loadUserInfo clears and refills it and getUserInfo
     * reloads it while it is empty.
     */
    private static Hashtable userInfo = new Hashtable();

    /**
     * Returns any int, negative values included.
     */
    public static int nextRandom() {
        return random.nextInt();
    }

    /**
     * A null value is ignored, so a setting cannot be removed through this method.
     */
    public static void saveConfig(String name, String val) {
        if (val == null) {
            return;
        }

        // The full table is loaded first because the store is deleted and rebuilt below, which
        // makes the merged table the only copy. loadConfig opens the store with create set, so the
        // store exists when the delete runs.
        Hashtable tb = loadConfig();
        tb.put(name, val);

        RecordStore s = null;

        try {
            RecordStore.deleteRecordStore("conf");
            s = RecordStore.openRecordStore("conf", true);

            Enumeration e = tb.keys();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                String v = (String) tb.get(key);

                StringBuffer str = new StringBuffer();
                // Each setting is one record of the form key=value; loadConfig splits at the first
                // '=', so keys must not contain '='.
                str.append(key).append("=").append(v);

                byte[] bt = str.toString().getBytes("UTF-8");
                s.addRecord(bt, 0, bt.length);
            }

        } catch (Exception e) {
        }

        try {
            if (s != null) {
                s.closeRecordStore();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * A missing key gives "" rather than null, so callers can test length() directly.
     */
    public static String getConfig(String key) {
        Object o = loadConfig().get(key);
        if (o != null) {
            return o.toString();
        }
        return "";
    }

    /**
     * Reads every record of the "conf" store into a fresh table on each call. A record is split at
     * its first '=', so "URL=a=b" gives key "URL" and value "a=b"; records without '=' or starting
     * with '=' are dropped. Any store error leaves the pairs read so far.
     */
    public static Hashtable loadConfig() {
        Hashtable tb = new Hashtable();
        try {
            RecordStore s = RecordStore.openRecordStore("conf", true);
            RecordEnumeration re = s.enumerateRecords(null, null, false);

            while (re.hasNextElement()) {
                byte[] bt = re.nextRecord();
                String nv = new String(bt, "UTF-8");

                int ind = nv.indexOf("=");
                if (ind > 0) {
                    tb.put(nv.substring(0, ind), nv.substring(ind + 1));
                }
            }

            s.closeRecordStore();
        } catch (Exception e) {
        }

        if (tb == null) {
            tb = new Hashtable();
        }

        return tb;
    }

    /**
     * Each call starts its own thread, and the caller does not wait for it.
     */
    public static void saveConfigInBackground(String name, String val) {
        Thread t = new Thread(new SaveConfigTask(name,val));
        t.start();
    }

    /**
     * Any encoding error gives "" instead of a partial result.
     */
    public static String urlEncode(String key) {
        StringBuffer sb = new StringBuffer();

        try {
            urlEncodeTo(key, sb);
            return sb.toString();
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Form-encodes the string through the byte form that writeUTF produces. Letters, digits and .
     * - * _ pass through, a space becomes '+', and every other byte becomes %xx in lowercase hex.
     * For example "a b/é" becomes "a+b%2f%c3%a9".
     */
    public static void urlEncodeTo(String key, StringBuffer sb) throws IOException {
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        DataOutputStream oos = new DataOutputStream(ba);
        oos.writeUTF(key);

        // skip the two length bytes written by writeUTF
        ByteArrayInputStream bi = new ByteArrayInputStream(ba.toByteArray());
        bi.read();
        bi.read();
        int b = bi.read();

        while(b >= 0) {
          if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') ||
                  (b >= '0' && b <= '9') || b == '.' || b == '-' || b == '*' ||
                  b == '_') {
              sb.append((char)b);
          } else if (b == ' ') {
              sb.append('+');
          } else {
              // A lead byte below 128 is a single byte, below 224 starts a two-byte sequence and
              // below 240 a three-byte one; the follow-up bytes are read here so they are not
              // tested again as lead bytes.
              if (b < 128) {
                  appendPercentHex(b, sb);
              } else if (b < 224) {
                  appendPercentHex(b,sb);
                  appendPercentHex(bi.read(),sb);
              } else if (b < 240) {
                  appendPercentHex(b,sb);
                  appendPercentHex(bi.read(),sb);
                  appendPercentHex(bi.read(),sb);
              }
          }

          b = bi.read();
        }
    }

    /**
     * Pads values under 16 to two digits, so 10 becomes "%0a" and not "%a".
     */
    private static void appendPercentHex(int b, StringBuffer sb) {
        sb.append('%');
        if(b<16) {
            sb.append('0');
        }

        sb.append(Integer.toHexString(b));
    }

    /**
     * fetchBytes never returns null, so failed requests arrive here as an empty array and decode
     * to "".
     */
    public static String fetchText(String url) {
        try {
            byte[] buf = fetchBytes(url, false);

            String s = new String(buf, "UTF-8");

            Log.log("return buf");
            return s;
        } catch (Exception ex) {
            Log.log("get str fail");
            return "";
        }
    }

    /**
     * GETs the URL and returns the body, or an empty array on any failure. If the Server header is
     * missing or lacks "Mytt", the connection is closed and the request is repeated once with the
     * check turned off, so each call makes at most two requests.
     */
    public static byte[] fetchBytes(String url, boolean omitServerCheck) {
        HttpConnection c = null;
        InputStream is = null;

        // the query may carry the password, so only the part before it is logged
        String logUrl = url.indexOf('?') >= 0 ? url.substring(0, url.indexOf('?')) : url;

        Log.log(new StringBuffer().append("try to conn ").append(logUrl).toString());
        try {
            c = ConnectionOpener.openConnection(url);
            Log.log(new StringBuffer().append("opening ").append(logUrl).toString());

            // Any status other than 200 is thrown here, which skips reading the body and ends in
            // the empty-array return at the bottom.
            int rc = c.getResponseCode();

            Log.log("ok");
            if (rc != HttpConnection.HTTP_OK) {
                throw new IOException(new StringBuffer().append("HTTP response code: ").append(rc).toString());
            }
            // retry without the check when the server is not the expected one
            if (!omitServerCheck) {
                String server = c.getHeaderField("Server");
                if (server != null) {
                    Log.log(new StringBuffer().append("server:").append(server).toString());
                } else {
                    Log.log("server:null");
                }
                if (server == null || server.indexOf("Mytt") == -1) {
                    try{c.close();}catch(Exception ex){};
                    
                    return fetchBytes(url, true);
                }
            }

            Log.log("return code is 200");
            is = c.openInputStream();

            byte[] buf = null;

            int total = 0;
            // getLength is -1 when the server sends no length, which takes the growing-buffer
            // branch below.
            int size = (int) c.getLength();
            int readSize = 1;

            if (size > 0) {
                buf = new byte[size];

                // read can return fewer bytes than asked, so it is repeated at the advancing
                // offset until the announced length has arrived.
                while (total != size && readSize != -1) {
                    readSize = is.read(buf, total, size - total);
                    total += readSize;
                }
                if (total != size) {
                    throw new IOException("stream ended early");
                }
            } else {
                // no length given (e.g. chunked): read to the end
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                byte[] part = new byte[1024];
                for (readSize = is.read(part); readSize != -1; readSize = is.read(part)) {
                    bo.write(part, 0, readSize);
                }
                buf = bo.toByteArray();
            }

            if (buf != null) {
                Log.log(new StringBuffer().append("buf size is ").append(Integer.toString(buf.length)).toString());
                Log.log("return");
                return buf;
            } else {
                return new byte[0];
            }


        } catch (Exception ex) {
            Log.log("in getdata");
            Log.log(ex.getMessage());
        } finally{
            try {
                if(is!=null)is.close();
                if(c!=null)c.close();
            } catch (Exception e) {
            }
        }

        return new byte[0];
    }

    /**
     * Splits on every match and always appends the remainder, so "a\r\nb\n\nc" split on "\n" gives
     * "a", "b", "", "c", and an empty input gives one empty string. Only one character past each
     * match is dropped, so the callers here pass one-character separators.
     */
    public static Vector splitString(String content, String sep) {
        Vector words = new Vector();
        int ind = content.indexOf(sep);

        while (ind >= 0) {
            String word = content.substring(0, ind);
            // strip the '\r' of "\r\n" line endings; empty pieces are kept
            if (word != null) {
                if (word.length() > 0 && sep.equals("\n") && word.charAt(word.length() - 1) == '\r') {
                    word = word.substring(0, word.length() - 1);
                }

                words.addElement(word);
            }

            content = content.substring(ind + 1);
            ind = content.indexOf(sep);
        }

        words.addElement(content);
        return words;
    }

    /**
     * Synchronized so two loads cannot fill the shared table at once. Credentials come from the
     * USER and PASS settings; the response holds key=value lines, and each line with a non-empty
     * key becomes one table entry. A status message reports whether the load failed or whether
     * vip_status equals "1".
     */
    public static synchronized void loadUserInfo() {
        userInfo.clear();

        String username = SyncUtil.getConfig("USER");
        String passwd = SyncUtil.getConfig("PASS");

        // getConfig returns "" for missing settings, so the length tests are what detect absent
        // credentials.
        if (username != null && passwd != null && username.length() != 0 && passwd.length() != 0) {
            StringBuffer userinfo_url = new StringBuffer();

            userinfo_url.append(AppConfig.getServerUrl()).append("getUserInfo.jsp?");
            userinfo_url.append("username=").append(urlEncode(username)).append("&");
            userinfo_url.append("pwd=").append(urlEncode(passwd));

            String content = fetchText(userinfo_url.toString());

            if (content != null && content.length() != 0) {
                Vector all = splitString(content, "\n");

                for (int i = 0; i < all.size(); i++) {
                    Vector pair = splitPair(all.elementAt(i).toString(), "=");
                    if (pair.size() == 2) {
                        userInfo.put(pair.elementAt(0), pair.elementAt(1));
                    }
                }

                // A response with no valid key=value line counts as a failure, just like an empty
                // response.
                if (userInfo.size() == 0) {
                    AppConfig.statusView.addMessage(new ScrollTextItem("无法取得用户信息，如确认用户名密码无误，请检查网络设置"));
                } else {
                    if (userInfo.get("vip_status") != null && userInfo.get("vip_status").equals("1")) {
                        AppConfig.statusView.addMessage(new ScrollTextItem("您已经是高级用户"));
                    } else {
                        AppConfig.statusView.addMessage( new ScrollTextItem("您是普通用户，升级到高级用户可以享受更好的服务。"));
                    }
                }
            } else {
                AppConfig.statusView.addMessage(new ScrollTextItem("无法取得用户信息，如确认用户名密码无误，请检查网络设置"));
            }
        } else {
            AppConfig.statusView.addMessage( new ScrollTextItem("无法取得用户信息，如确认用户名密码无误，请检查网络设置"));
        }
    }

    /**
     * Returns the shared table itself, not a copy. While the table is empty, each call triggers a
     * new network request through loadUserInfo.
     */
    public static Hashtable getUserInfo() {
        if (userInfo != null && userInfo.size() > 0) {
            return userInfo;
        } else {
            loadUserInfo();
            return userInfo;
        }
    }

    /**
     * Splits at the first separator only: "vip_status=1" gives "vip_status" and "1", "a=b=c" gives
     * "a" and "b=c". A missing separator or one at position 0 gives an empty vector, which
     * loadUserInfo skips by checking for size 2.
     */
    public static Vector splitPair(String content, String sep) {
        Vector pair = new Vector();
        int ind = content.indexOf(sep);

        if (ind > 0) {
            String key = content.substring(0, ind);
            if (key.length() > 0) {
                pair.addElement(key);
            }

            pair.addElement(content.substring(ind + 1));
        }

        return pair;
    }

    /**
     * Detects the optional PIM API by loading one of its classes by name; ClassNotFoundException
     * lands in the catch and gives false.
     */
    public static boolean hasPimSupport() {
        try {
            Class clazz = Class.forName("javax.microedition.pim.PIMException");
            if (clazz != null) {
                return true;
            }
        } catch (Exception ex) {
        }

        return false;
    }

    /**
     * Same probe as hasPimSupport, using a class of the file connection API.
     */
    public static boolean hasFileApiSupport() {
        try {
            Class clazz = Class.forName("javax.microedition.io.file.IllegalModeException");
            if (clazz != null) {
                return true;
            }
        } catch (Exception ex) {
        }

        return false;
    }

    /**
     * "/a/b.jpg" gives "b.jpg", but a name without any '/' gives "", not the name itself.
     */
    public static String getFileName(String f) {
        int ind = f.lastIndexOf('/');

        return ind >= 0 ? f.substring(ind + 1) : "";
    }

    /**
     * Only the first three rows of AppConfig.mediaExtensions are scanned; the match returns the
     * type at the same index in AppConfig.mediaTypes, and no match returns null. The suffix is
     * compared in lower case.
     */
    public static String getMediaType(String suffix) {
        String suff = suffix.toLowerCase();

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < AppConfig.mediaExtensions[i].length; j++) {
                if (suff.equals(AppConfig.mediaExtensions[i][j])) {
                    return AppConfig.mediaTypes[i];
                }
            }
        }

        return null;
    }

    /**
     * "photo.JPG" gives "jpg"; a name without a dot gives "".
     */
    public static String getFileExtension(String file) {
        String ext = "";
        int ind = file.lastIndexOf('.');

        if (ind >= 0) {
            ext = file.substring(ind + 1);
        }

        return ext.toLowerCase();
    }

    /**
     * Walks every root the file system registry lists; the visitor receives file URLs of files
     * only, never directories.
     */
    public static void visitFiles(FileVisitor v) {
        try {
            Log.log("Enter file backup");
            Enumeration enum0 = FileSystemRegistry.listRoots();
            while (enum0.hasMoreElements()) {
                String root = (String) enum0.nextElement();
                walkFiles(root, v);
            }
        } catch (Exception ex) {
        }
    }

    public static String getDownloadDir() {
        String dir = SyncUtil.getConfig("DLDIR");
        if (dir.length() > 0) {
            return dir;
        }

        try {
            Enumeration enum0 = FileSystemRegistry.listRoots();
            if (!enum0.hasMoreElements()) {
                return "";
            }

            return new StringBuffer().append("/").append((String) enum0.nextElement()).toString();
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Directory entries from list() end with '/', so a path without a trailing '/' is treated as a
     * file and handed to the visitor. Each level catches its own exceptions, so one unreadable
     * entry does not stop the walk of its siblings; recursion depth follows directory depth.
     */
    private static void walkFiles(String dir, FileVisitor v) {
        FileConnection fc = null;
        try {
            Log.log(new StringBuffer().append("file:///").append(dir).toString());

            if (dir.charAt(dir.length() - 1) != '/') {
                v.visit(new StringBuffer().append("file:///").append(dir).toString());
                return;
            }


            fc = (FileConnection) Connector.open(new StringBuffer().append("file:///").append(dir).toString(), Connector.READ);
            
            if (!fc.canRead()) {
                return;
            }

            if (fc.isDirectory()) {
                Enumeration filenameEnum = fc.list();

                while (filenameEnum.hasMoreElements()) {
                    String filename = (String) filenameEnum.nextElement();
                    walkFiles(new StringBuffer().append(dir).append(filename).toString(), v);
                }
            } else {
                Log.log("why not a directory?");
            }
        } catch (Exception ex) {
            Log.log("show fc");
            Log.log(ex.getMessage());
        } finally {
            try {
                if (fc != null) {
                    fc.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Decodes the whole image before scaling; any decode error gives null.
     */
    public static Image createThumbnail(InputStream is,int w) {
        try{
            Image img = Image.createImage(is);
            return scaleImage(img,w);
        }catch(Exception ex) {
            Log.log(ex.getMessage());
            return null;
        }
    }

    /**
     * JPEG files use only the thumbnail embedded in their EXIF data and give null when there is
     * none. Other files are decoded whole, but only when they are smaller than 51200 bytes (50
     * KB), so large images do not have to be loaded.
     */
    public static Image createThumbnail(FileConnection ic,int w) {
        String ext = getFileExtension(ic.getName()).toLowerCase();
        
        try{
            if ( ext.equals("jpeg") || ext.equals("jpg") ) {
                InputStream in = ic.openInputStream();
                Metadata d = JpegMetadataReader.readMetadata(in);
                in.close();

                ExifMetadata em = (ExifMetadata)d.getDirectory(ExifMetadata.class);
                
                if(em.hasThumbnail()) {
                    // The thumbnail bytes are read from tag 0xf001 of the EXIF directory and
                    // decoded from the array.
                    byte []buf = em.getTagData(0xf001);
                    Image thumb = Image.createImage(buf,0,buf.length);
                    return scaleImage(thumb,w);
                } else {
                    Log.log("no thumbnail");
                    return null;
                }
            }else {
                if(ic.fileSize()>=51200) {
                    return null;
                }

                InputStream in = ic.openInputStream();
                Image img = Image.createImage(in);
                in.close();
                return  scaleImage(img,w);
            }
        } catch(Exception ex) {
            Log.log(ex.getMessage());
        }

        return null;
    }

    /**
     * Scales to fit a w by w box, keeping the aspect ratio with nearest-neighbour sampling. A
     * 200x100 source with w=50 gives 50x25; a 100x200 source gives 25x50.
     */
    public static Image scaleImage(Image source,int w) {
        int width = source.getWidth();
        int height = source.getHeight();
        
        int thumbWidth = w;
        int thumbHeight = thumbWidth;
        if(width>height) {
            thumbHeight = thumbWidth*height/width;
        }else {
            thumbWidth = thumbWidth*width/height;
        }

        // The intermediate image already has the final width but keeps the source height, so the
        // second pass only needs to scale rows.
        Image thumb = Image.createImage(thumbWidth, height);
        Graphics graphics = thumb.getGraphics();

        //两遍缩放图象 
        for (int x = 0; x < thumbWidth; x++) {
            graphics.setClip(x, 0, 1, height);
            // Shifts the source so that column x*width/thumbWidth lands at x inside the one-pixel
            // clip. With width 200 and thumbWidth 50, x=10 gives dx=-30, so source column 40 is
            // drawn there.
            int dx = x - (x * width / thumbWidth);
            graphics.drawImage(source, dx, 0, Graphics.LEFT | Graphics.TOP);
        }

        Image temp = thumb;
        // 第二遍：由临时图纵向缩放生成缩略图
        thumb = Image.createImage(thumbWidth, thumbHeight);
        graphics = thumb.getGraphics();
        for (int y = 0; y < thumbHeight; y++) {
            graphics.setClip(0, y, thumbWidth, 1);
            // Same mapping for rows: height 100 and thumbHeight 25 at y=5 give dy=-15, so source
            // row 20 is drawn.
            int dy = y-(y*height/thumbHeight);
            graphics.drawImage(temp, 0, dy, Graphics.LEFT | Graphics.TOP);
        }

        return thumb;
    }

    /**
     * Queues the task and switches the display to the task list screen; the result argument is not
     * read.
     */
    public static void addToTaskList(Task f,String result) {
        AppConfig.taskList.getTaskQueue().addTask(f);
        
        Navigator.show(TTSyncMain.getInstance(), AppConfig.taskList);
    }

    /**
     * Requests the server file list with the stored credentials; failures come back as "".
     */
    public static String fetchFileList() {
        StringBuffer listurl = new StringBuffer(
                new StringBuffer().append(AppConfig.getServerUrl())
                        .append("filelist?").toString());
        listurl.append(new StringBuffer().append("username=")
                .append(urlEncode(SyncUtil.getConfig("USER"))).append("&").toString());
        listurl.append(new StringBuffer().append("passwd=")
                .append(urlEncode(SyncUtil.getConfig("PASS"))).toString());

        return SyncUtil.fetchText(listurl.toString());
    }

    /**
     * ppath is a file URL. The file is deleted only when del is set and every chunk was accepted;
     * directories and unreadable files give false without any request.
     */
    public static boolean postFile(String ppath,String contentType,boolean del) {
        FileConnection fc = null;

        Log.log("start postfile");
        try {
            fc = (FileConnection) Connector.open(ppath, Connector.READ);
            Log.log("postfile open ok");
            if (fc.isDirectory() || !fc.canRead()) {
                Log.log("can't post direct");
                return false;
            }

            Log.log("postfile start");

            boolean f = postFileContent(fc,contentType);
            if(f && del) {
                fc.delete();
            }

            fc.close();

            Log.log("postfile done");
            
            return f;
        } catch (Exception ex) {
        }  finally{
            try {
                if(fc!=null)fc.close();
            } catch (Exception e) {
            }
        }

        return false;
    }

    /**
     * POSTs up to len bytes of the stream, starting at byte offset start, to blobUrl with the
     * current local time and the offset added as query parameters. The time has no zero padding,
     * so 09:07:02 is sent as 9:7:2. Returns true only on a 200 reply.
     */
    private static boolean postChunk(InputStream rawFs, String blobUrl, String ct, int start, int len) {
        Calendar cal = Calendar.getInstance();

        StringBuffer timeString = new StringBuffer();
        timeString.append(cal.get(Calendar.YEAR)).append("-").append(cal.get(Calendar.MONTH) + 1).append("-");
        timeString.append(cal.get(Calendar.DAY_OF_MONTH)).append(" ");
        timeString.append(cal.get(Calendar.HOUR_OF_DAY)).append(":").append(cal.get(Calendar.MINUTE)).append(":");
        timeString.append(cal.get(Calendar.SECOND));
        Log.log(timeString.toString());

        String x = new StringBuffer().append(blobUrl).append("&sendtime=").append(urlEncode(timeString.toString())).toString();
        String url = new StringBuffer().append(x).append("&startpos=").append(Integer.toString(start)).toString();

        HttpConnection c = null;
        OutputStream os = null;
        try {
            Log.log("postfile openurl");

            c = ConnectionOpener.openConnection(url);

            c.setRequestMethod(HttpConnection.POST);

            // Request headers must be set before openOutputStream, since opening the stream sends
            // the request line and headers.
            c.setRequestProperty("Content-Type", ct);
            c.setRequestProperty("Connection","close");

            Log.log("postfile outputstream");

            os = c.openOutputStream();

            // skip may stop short: skip until start is reached
            for (long skipped = 0, n; skipped < start && (n = rawFs.skip(start - skipped)) > 0; ) {
                skipped += n;
            }

            int total = len;
            byte buf[] = new byte[4096];
            int readSize = rawFs.read(buf);

            Log.log(new StringBuffer().append("postfile get ").append(Integer.toString(readSize)).toString());

            while (readSize >= 0 && total>0) {
                Log.log(new StringBuffer().append("postfile write ").append(Integer.toString(readSize)).toString());

                if ( readSize > 0 ) {
                    os.write(buf, 0, readSize);
                }

                total -= readSize;

                Log.log(new StringBuffer().append("postfile ").append(Integer.toString(total)).toString());
                // Full 4096-byte reads continue while more than one buffer remains, then the last
                // read asks for exactly the remainder. For len 51200 that is 12 full reads (49152
                // bytes) and then one read of 2048.
                if(total>buf.length) {
                    readSize = rawFs.read(buf);
                }else {
                    if ( total > 0 ) {
                        readSize = rawFs.read(buf, 0, total);
                    }else {
                        break;
                    }
                }

                Log.log(new StringBuffer().append("postfile get ").append(Integer.toString(readSize)).toString());
            }

            if(os!=null) {
                // The body must be closed before getResponseCode, which finishes the request and
                // waits for the reply.
                os.close();
                os=null;
            };

            int code = c.getResponseCode();

            Log.log(new StringBuffer().append("postfile return code").append(Integer.toString(code)).toString());

            if (code != HttpConnection.HTTP_OK) {
                throw new IOException(new StringBuffer().append("HTTP response code: ").append(code).toString());
            }

            return true;
        } catch (Exception ex) {
            Log.log(ex.getMessage());
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception ex) {
            }
        }

        return false;
    }

    /**
     * Builds the base upload URL with credentials, the full file path, the file's last-modified
     * time in the default time zone and the total length, then sends the file in 50 KB chunks
     * through postChunk.
     */
    private static boolean postFileContent(FileConnection fs, String uploadType) {
       
        String filePath = new StringBuffer().append(fs.getPath()).append(fs.getName()).toString();

        StringBuffer sb = new StringBuffer(new StringBuffer().append(AppConfig.getServerUrl()).append("mediapost?").toString());
        sb.append(new StringBuffer().append("username=").append(urlEncode(SyncUtil.getConfig("USER"))).append("&").toString());
        sb.append(new StringBuffer().append("passwd=").append(urlEncode(SyncUtil.getConfig("PASS"))).append("&").toString());
        sb.append(new StringBuffer().append("filename=").append(SyncUtil.urlEncode(filePath)).append("&").toString());

        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTime(new Date(fs.lastModified()));

        StringBuffer timeString = new StringBuffer();
        timeString.append(cal.get(Calendar.YEAR)).append("-").append(cal.get(Calendar.MONTH) + 1).append("-");
        timeString.append(cal.get(Calendar.DAY_OF_MONTH)).append(" ");
        timeString.append(cal.get(Calendar.HOUR_OF_DAY)).append(":").append(cal.get(Calendar.MINUTE)).append(":");
        timeString.append(cal.get(Calendar.SECOND));
        Log.log(timeString.toString());

        sb.append(new StringBuffer().append("lastmod=").append(urlEncode(timeString.toString())).toString());

        try {
            long size = fs.fileSize();

            sb.append(new StringBuffer().append("&totallen=").append(Long.toString(size)).toString());
            
            
            int chunkSize = 50*1024;

            // upload in chunks, each tried up to three times
            for (long i = 0; i < size; i += chunkSize) {
                Log.log(Long.toString(i));

                boolean done = false;
                for (int j = 0; j < 3; j++) {
                    // Each attempt reopens the file so postChunk can skip from byte 0 to the chunk
                    // offset.
                    InputStream fls = fs.openInputStream();

                    done = postChunk(fls, sb.toString(), uploadType, (int) i, chunkSize);

                    fls.close();

                    if (done) {
                        break;
                    }
                }
                Log.log("end");

                if (!done) {
                    return false;
                }

                Log.log("ok");
            }

            return true;
        } catch(Exception ex){
        }

        Log.log("postfile exception");
        return false;
    }

    /**
     * Creates each missing parent directory of a path, leaving out the last part (the file name).
     * "/E:/music/a.mp3" checks "/E:/" and then "/E:/music/"; empty parts from leading or doubled
     * slashes are skipped. Returns false when an existing part is a file or an error occurs.
     */
    private static boolean ensureDirs(String ppath) {
        Log.log(new StringBuffer().append("checking ").append(ppath).toString());
        ppath = ppath.replace('\\', '/');

        Vector parts = SyncUtil.splitString(ppath, "/");
        String checkPath = "/";
        try {
            for (int i = 0; i < parts.size() - 1; i++) {
                if (parts.elementAt(i).toString().length() == 0) {
                    continue;
                }

                checkPath = new StringBuffer().append(checkPath).append(parts.elementAt(i).toString()).append("/").toString();

                Log.log(new StringBuffer().append("file://").append(checkPath).toString());

                // Opened without a mode, which means read-write, as mkdir requires.
                FileConnection dirFc = (FileConnection) Connector.open(new StringBuffer().append("file://").append(checkPath).toString());

                if (!dirFc.exists()) {
                    dirFc.mkdir();
                } else {
                    if (!dirFc.isDirectory()) {
                        dirFc.close();
                        return false;
                    }
                }
                dirFc.close();
            }

            return true;
        } catch (Exception ex) {
            Log.log("check dir ex");
            Log.log(ex.getMessage());
        }
        return false;
    }

    /**
     * Downloads media item id from the server into the local path ppath and returns true only when
     * the whole body was written. Without overWrite, an existing file is skipped and a failed
     * directory check fails the call.
     */
    public static boolean saveFile(String id, String ppath,boolean overWrite) {
        String serverBase = AppConfig.getServerUrl();
        String link = new StringBuffer().append(serverBase).append("newobj/").toString();
        String url = new StringBuffer().append(link).append(SyncUtil.getConfig("USER")).toString();
        // The download URL has the form server + "newobj/" + USER + "/media/" + id + "/1".
        String dwnSite = new StringBuffer().append(url).append("/media/").append(id).append("/1").toString();

        Log.log(dwnSite);
        FileConnection fs = null;
        HttpConnection hc = null;
        InputStream dataStream = null;
        OutputStream fileStream = null;

        Log.log("start save");
        try {
            Log.log(new StringBuffer().append("file://").append(ppath).toString());
            
            if (!ensureDirs(ppath)) {
                if(!overWrite) {
                    Log.log("check dir fail");
                    return false;
                }else {
                    // With overWrite, a path whose directories cannot be made is moved into the
                    // download directory under its file name, so "/X:/a/b.jpg" becomes "/E:/b.jpg"
                    // when the download directory is "/E:/".
                    int idx = ppath.lastIndexOf('/');
                    if (idx >= 0) {
                        ppath = ppath.substring(idx + 1);
                    }

                    ppath = new StringBuffer().append(getDownloadDir()).append(ppath).toString();
                    if(!ensureDirs(ppath)) {
                        Log.log("check dir fail");
                        return false;
                    }
                }
            }
            
            int mode = Connector.READ_WRITE;

            fs = (FileConnection) Connector.open(new StringBuffer().append("file://").append(ppath).toString(),mode);

            // The skip check happens before any network request, so skipped files cost no
            // download.
            if(!overWrite && fs.exists()) {
                //skip
                Log.log(new StringBuffer().append("skip file ").append(ppath).toString());
                return false;
            }

            hc = ConnectionOpener.openConnection(dwnSite);

            Log.log(new StringBuffer().append("opening ").append(dwnSite).toString());

            int rc = hc.getResponseCode();

            Log.log("ok");
            if (rc != HttpConnection.HTTP_OK) {
                throw new IOException(new StringBuffer().append("HTTP response code: ").append(rc).toString());
            }

            Log.log("return code is 200");
            dataStream = hc.openInputStream();

            byte[] buf = new byte[1024];
            
            // the old file goes only once the server has answered with the new one
            if (fs.exists()) {
                fs.delete();
            }

            fs.create();

            Log.log("create ok");

            fileStream = fs.openOutputStream();

            Log.log("output stream");

            int readSize = dataStream.read(buf);
            // Copies in 1 KB blocks until the response reports end of stream.
            while (readSize >= 0) {
                fileStream.write(buf, 0, readSize);
                readSize = dataStream.read(buf);
            }

            Log.log("wrote buf");

            fileStream.close();
            fileStream = null;
            dataStream.close();

            dataStream = null;

            fs.close();
            fs = null;

            hc.close();
            hc = null;

            Log.log("write done");

            return true;
        } catch (Exception ex) {
            Log.log("exception");
            Log.log(ex.getMessage());
            return false;
        } finally {
            try {
                if (fileStream != null) {
                    fileStream.close();
                }

                if (fs != null) {
                    fs.close();
                }

                if (dataStream != null) {
                    dataStream.close();
                }

                if (hc != null) {
                    hc.close();
                }
            } catch (Exception ex1) {
            }
        }
    }

    /**
     * path is a file URL; only extensions that map to the "image" media type are loaded. An
     * unknown extension gives a null type, whose exception is caught below, so the method still
     * returns null. Catching Throwable also turns errors such as running out of memory into null.
     */
    public static Image loadThumbnail(String path, int len) {
        try {
            //check file type
            Log.log(path);
            String suffix = SyncUtil.getFileExtension(path);

            String type = SyncUtil.getMediaType(suffix);

            if (!type.equals("image")) {
                return null;
            }

            FileConnection fc = (FileConnection) Connector.open(path, Connector.READ);
            if (!fc.canRead()) {
                fc.close();
                return null;
            }

            Image img = createThumbnail(fc, len);
            fc.close();

            return img;
        } catch (Throwable ex) {
            Log.log(ex.getMessage());
            return null;
        }
    }
}
