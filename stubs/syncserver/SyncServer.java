// Stand-in for the sync server (and the WAP gateway in front of it) that the client talks to; JOBS.md §2.
// Runs on the host (full Java 8). Keeps accounts, files, PIM items, shares and SMS in memory.
package syncserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.*;

public class SyncServer {
    public static class Account {
        public String tt, pwd, email = "", email_status = "0", mobile = "", mobile_status = "0",
                vip_status = "0", vip_date = "", imei = "";
    }
    public static class StoredFile {
        public String guid, user, name;
        public byte[] data;
    }
    /** A share request: kind "smsrecv" (mobile set) or "upload.jsp" (msg flickr|picasa|youtube). */
    public static class Share {
        public String kind, user, mobile, msg;
        public List<String> guids;
    }
    public static class Sms {
        public String from, to, text;
    }
    /** One request: path without query, raw query, and whether it carried X-Online-Host (gateway). */
    public static class Hit {
        public String method, path, query, onlineHost;
        public boolean viaGateway;
    }
    static class Session {
        String user, dbdir, type;
        int msgsize, cursor;
        List<String> sent = new ArrayList<>();
    }
    static class Upload {
        byte[] buf;
        int filled;
    }

    private HttpServer http;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final Map<String, List<String>> pim = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final List<Share> shares = new ArrayList<>();
    private final List<Sms> sms = new ArrayList<>();
    private final List<Hit> log = new ArrayList<>();
    private final Random random = new Random();
    private int nextTt = 100001;
    /** Send replies chunked, without a Content-Length, as some servers and proxies do. */
    public volatile boolean chunked;

    public static SyncServer start(int port) throws IOException {
        SyncServer s = new SyncServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    public void stop() { http.stop(0); }

    public synchronized Account addAccount(String tt, String pwd) {
        Account a = new Account();
        a.tt = tt;
        a.pwd = pwd;
        accounts.put(tt, a);
        return a;
    }
    public synchronized Account account(String tt) { return accounts.get(tt); }
    public synchronized List<Account> accounts() { return new ArrayList<>(accounts.values()); }
    /** Stores a file for a user as an upload would; returns its guid. */
    public synchronized String addFile(String user, String name, byte[] data) {
        files.values().removeIf(f -> f.user.equals(user) && f.name.equals(name));
        StoredFile f = new StoredFile();
        f.guid = UUID.randomUUID().toString().replace("-", "");
        f.user = user;
        f.name = name;
        f.data = data;
        files.put(f.guid, f);
        return f.guid;
    }
    public synchronized StoredFile file(String guid) { return files.get(guid); }
    public synchronized List<StoredFile> files() { return new ArrayList<>(files.values()); }
    /** The user's PIM items of dbdir (cont, cal, task), each one serialized item; live list, add to seed. */
    public synchronized List<String> pimItems(String user, String dbdir) {
        return pim.computeIfAbsent(user + "/" + dbdir, k -> Collections.synchronizedList(new ArrayList<>()));
    }
    public synchronized List<Share> shares() { return new ArrayList<>(shares); }
    public synchronized List<Sms> sms() { return new ArrayList<>(sms); }
    public synchronized List<Hit> log() { return new ArrayList<>(log); }

    private void handle(HttpExchange ex) throws IOException {
        Object r;
        try {
            String rawQuery = ex.getRequestURI().getRawQuery();
            Map<String, String> q = new HashMap<>();
            if (rawQuery != null) {
                for (String kv : rawQuery.split("&")) {
                    int i = kv.indexOf('=');
                    String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
                    q.put(k, URLDecoder.decode(v, "UTF-8"));
                }
            }
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                Hit h = new Hit();
                h.method = ex.getRequestMethod();
                h.path = ex.getRequestURI().getRawPath();
                h.query = rawQuery;
                h.onlineHost = ex.getRequestHeaders().getFirst("X-Online-Host");
                h.viaGateway = h.onlineHost != null;
                log.add(h);
                r = serve(h.path.substring(1), q, body);
            }
        } catch (RuntimeException e) {
            r = 500;
        }
        byte[] out = r instanceof byte[] ? (byte[]) r
                : r instanceof String ? ((String) r).getBytes(StandardCharsets.UTF_8) : new byte[0];
        ex.getResponseHeaders().set("Server", "Mytt stand-in");
        ex.getResponseHeaders().set("Content-Type", r instanceof byte[] ? "application/octet-stream" : "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(r instanceof Integer ? (Integer) r : 200, out.length == 0 ? -1 : chunked ? 0 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    /** Returns a String (200 text), byte[] (200 data) or Integer (that status, empty body). */
    private Object serve(String path, Map<String, String> q, byte[] body) {
        String p = q.getOrDefault("passwd", q.getOrDefault("password", q.get("pwd")));
        Account login = accounts.get(q.getOrDefault("username", q.get("userid")));
        boolean ok = login != null && login.pwd.equals(p);
        switch (path) {
            case "":
                return "";
            case "getUserInfo.jsp":
                if (!ok) return "";
                return "TT=" + login.tt + "\nemail=" + login.email + "\nemail_status=" + login.email_status
                        + "\nmobile=" + login.mobile + "\nmobile_status=" + login.mobile_status
                        + "\nvip_status=" + login.vip_status + "\nvip_date=" + login.vip_date + "\n";
            case "filelist": {
                if (!ok) return "";
                StringBuilder sb = new StringBuilder();
                for (StoredFile f : files.values()) {
                    if (f.user.equals(login.tt)) sb.append(f.guid).append(' ').append(f.name).append('\n');
                }
                return sb.toString();
            }
            case "mediapost": {
                if (!ok) return 403;
                int total = Integer.parseInt(q.get("totallen")), start = Integer.parseInt(q.get("startpos"));
                String key = login.tt + "\n" + q.get("filename");
                Upload u = uploads.get(key);
                if (u == null || start == 0 || u.buf.length != total) {
                    uploads.put(key, u = new Upload());
                    u.buf = new byte[total];
                }
                int n = Math.max(0, Math.min(body.length, total - start));
                System.arraycopy(body, 0, u.buf, start, n);
                if (start <= u.filled) u.filled = Math.max(u.filled, start + n);
                if (u.filled >= total) {
                    uploads.remove(key);
                    addFile(login.tt, q.get("filename"), u.buf);
                }
                return "";
            }
            case "obj": {
                StoredFile f = files.get(q.get("guid"));
                return f != null && f.user.equals(q.get("userid")) ? (Object) f.data : (Object) 404;
            }
            case "smsrecv":
            case "upload.jsp": {
                boolean sms = path.equals("smsrecv");
                if (!sms && !ok) return "error: wrong user or password";
                if (!accounts.containsKey(q.get("userid"))) return "error: unknown user";
                if (!sms && !Arrays.asList("flickr", "picasa", "youtube").contains(q.get("msg"))) return "error: msg";
                List<String> guids = Arrays.asList(q.getOrDefault("guid", "").split(","));
                for (String g : guids) {
                    StoredFile f = files.get(g);
                    if (f == null || !f.user.equals(q.get("userid"))) return "error: unknown guid " + g;
                }
                Share s = new Share();
                s.kind = path;
                s.user = q.get("userid");
                s.mobile = q.get("mobile");
                s.msg = q.get("msg");
                s.guids = guids;
                shares.add(s);
                return sms ? "" : "ok";
            }
            case "synclogin": {
                if (!ok) return "<Error>login</Error>";
                Session s = new Session();
                s.user = login.tt;
                s.dbdir = q.get("dbdir");
                s.type = q.get("type");
                s.msgsize = q.containsKey("msgsize") ? Integer.parseInt(q.get("msgsize")) : 10240;
                String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                sessions.put(id, s);
                return "<SessionID>" + id + "</SessionID>";
            }
            case "synceasy": {
                Session s = sessions.get(q.get("sid"));
                if (s == null) return 404;
                List<String> items = pimItems(s.user, q.getOrDefault("dbdir", s.dbdir));
                switch (q.getOrDefault("action", "")) {
                    case "clientsend":
                        for (String it : new String(body, StandardCharsets.UTF_8).split("\0")) {
                            if (it.length() > 0) s.sent.add(it);
                        }
                        return "";
                    case "clientend":
                        sessions.remove(q.get("sid"));
                        if ("backup".equals(s.type)) {
                            items.clear();
                            items.addAll(s.sent);
                        }
                        return "";
                    case "clientrecv": {
                        if (s.cursor >= items.size()) return "<Final/>";
                        ByteArrayOutputStream b = new ByteArrayOutputStream();
                        while (s.cursor < items.size()) {
                            byte[] it = items.get(s.cursor).getBytes(StandardCharsets.UTF_8);
                            if (b.size() > 0 && b.size() + it.length + 1 > s.msgsize) break;
                            b.write(it, 0, it.length);
                            b.write(0);
                            s.cursor++;
                        }
                        while (b.size() < 8) b.write(0);
                        return b.toByteArray();
                    }
                }
                return 404;
            }
            case "regimei.jsp": {
                String imei = q.getOrDefault("imei", ""), pass = q.get("pass");
                if ("0".equals(q.get("new")) && imei.length() > 0) {
                    Account found = null;
                    for (Account a : accounts.values()) if (a.imei.equals(imei)) found = a;
                    if (found != null) {
                        return "result=exists\nTT=" + found.tt + "\n"
                                + ("1".equals(found.mobile_status) ? "mobile=" + found.mobile + "\n" : "");
                    }
                } else if (!"1".equals(q.get("new")) || (imei.length() == 0 && (pass == null || pass.length() == 0))) {
                    return "result=error\n";
                }
                while (accounts.containsKey(Integer.toString(nextTt))) nextTt++;
                Account a = addAccount(Integer.toString(nextTt),
                        pass != null && pass.length() > 0 ? pass : Integer.toString(100000 + random.nextInt(900000)));
                a.imei = imei;
                return "result=new\nTT=" + a.tt + "\npwd=" + a.pwd + "\n";
            }
            case "getpass.jsp":
                for (Sms m : sms) {
                    if (!m.text.trim().equals("GETPASS " + q.get("code"))) continue;
                    for (Account a : accounts.values()) {
                        if ("1".equals(a.mobile_status) && a.mobile.equals(m.from)) return "TT=" + a.tt + "\npwd=" + a.pwd + "\n";
                    }
                }
                return "";
            case "smsin": {
                Sms m = new Sms();
                m.from = q.get("from");
                m.to = q.get("to");
                m.text = new String(body, StandardCharsets.UTF_8);
                sms.add(m);
                String[] w = m.text.trim().split("\\s+");
                if (w.length == 2 && w[0].equals("VIP") && accounts.containsKey(w[1])) {
                    Account a = accounts.get(w[1]);
                    LocalDate base = LocalDate.now();
                    try {
                        LocalDate d = LocalDate.parse(a.vip_date);
                        if (d.isAfter(base)) base = d;
                    } catch (RuntimeException e) {
                    }
                    a.vip_status = "1";
                    a.vip_date = base.plusDays(30).toString();
                } else if (w.length == 2 && accounts.containsKey(w[0]) && accounts.get(w[0]).pwd.equals(w[1])) {
                    accounts.get(w[0]).mobile = m.from;
                    accounts.get(w[0]).mobile_status = "1";
                }
                return "";
            }
        }
        if (path.startsWith("newobj/")) {
            String[] s = path.split("/");
            StoredFile f = s.length == 5 ? files.get(s[3]) : null;
            return f != null && f.user.equals(s[1]) ? (Object) f.data : (Object) 404;
        }
        return 404;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** Args: port [user:password ...]. */
    public static void main(String[] args) throws IOException {
        SyncServer s = start(Integer.parseInt(args[0]));
        for (int i = 1; i < args.length; i++) {
            int c = args[i].indexOf(':');
            s.addAccount(args[i].substring(0, c), args[i].substring(c + 1));
        }
        System.out.println("sync server stand-in at " + s.baseUrl());
    }
}
