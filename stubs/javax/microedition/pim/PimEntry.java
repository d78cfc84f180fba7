// Stand-in for JSR-75 PIM (MicroEmulator has none): a list (lines == null) or an item of type 1 contacts,
// 2 events, 3 to-dos. Each item is one text file in ${pim.dir}/contacts|events|todos.
package javax.microedition.pim;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

class PimEntry implements ContactList, EventList, ToDoList, Contact, Event, ToDo {
    private static final String[] DIRS = {"contacts", "events", "todos"};

    final int type;
    File file;
    final String[] lines;

    PimEntry(int type, File file, String[] lines) {
        this.type = type;
        this.file = file;
        this.lines = lines;
    }

    static File dir(int type) {
        String root = System.getProperty("pim.dir", System.getProperty("user.home") + "/.microemulator/pim");
        return new File(root, DIRS[type - 1]);
    }

    /** The lines of the first BEGIN:... item in s, up to its END:... line. */
    static String[] parse(String s) {
        List<String> out = new ArrayList<String>();
        String end = null;
        for (String l : s.split("\r?\n")) {
            if (end == null && l.toUpperCase().startsWith("BEGIN:")) {
                end = "END:" + l.substring(6).trim();
            }
            if (end != null) {
                out.add(l);
                if (l.trim().equalsIgnoreCase(end)) {
                    break;
                }
            }
        }
        return out.toArray(new String[0]);
    }

    static int typeOf(String[] lines) {
        for (String l : lines) {
            if (l.trim().equalsIgnoreCase("BEGIN:VEVENT")) {
                return 2;
            }
            if (l.trim().equalsIgnoreCase("BEGIN:VTODO")) {
                return 3;
            }
        }
        return 1;
    }

    String text() {
        StringBuilder sb = new StringBuilder();
        for (String l : lines) {
            sb.append(l).append("\r\n");
        }
        return sb.toString();
    }

    public Enumeration items() throws PIMException {
        Vector<PimEntry> v = new Vector<PimEntry>();
        File[] fs = dir(type).listFiles();
        if (fs != null) {
            Arrays.sort(fs);
            for (File f : fs) {
                try {
                    if (f.isFile()) {
                        v.add(new PimEntry(type, f, parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))));
                    }
                } catch (IOException e) {
                    throw new PIMException(e.toString());
                }
            }
        }
        return v.elements();
    }

    /**
     * Does nothing here; in JSR-75 a closed list throws PIMException on later calls.
     */
    public void close() {
    }

    public Contact importContact(Contact c) {
        return new PimEntry(type, null, ((PimEntry) c).lines);
    }

    public Event importEvent(Event e) {
        return new PimEntry(type, null, ((PimEntry) e).lines);
    }

    public ToDo importToDo(ToDo t) {
        return new PimEntry(type, null, ((PimEntry) t).lines);
    }

    /** Writes the item's file; a new item gets the next free itemN.vcf / itemN.vcs. */
    public void commit() throws PIMException {
        try {
            File d = dir(type);
            d.mkdirs();
            for (int n = 1; file == null; n++) {
                File f = new File(d, "item" + n + (type == 1 ? ".vcf" : ".vcs"));
                if (!f.exists()) {
                    file = f;
                }
            }
            Files.write(file.toPath(), text().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new PIMException(e.toString());
        }
    }
}
