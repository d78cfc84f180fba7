// Stand-in for JSR-75 PIM (MicroEmulator has none): only what the app calls; lists live in files under ${pim.dir}.
package javax.microedition.pim;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public abstract class PIM {
    public static final int CONTACT_LIST = 1;
    public static final int EVENT_LIST = 2;
    public static final int TODO_LIST = 3;
    public static final int READ_ONLY = 1;
    public static final int WRITE_ONLY = 2;
    public static final int READ_WRITE = 3;

    private static final String[] NAMES = {"Contacts", "Events", "To Do"};

    protected PIM() {
    }

    public static PIM getInstance() {
        return new PIM() {
        };
    }

    /** One list per type. */
    public String[] listPIMLists(int type) {
        return new String[] {NAMES[type - 1]};
    }

    /**
     * The mode is ignored here, so a list opened READ_ONLY still takes writes; JSR-75 enforces the
     * mode.
     */
    public PIMList openPIMList(int type, int mode) throws PIMException {
        return openPIMList(type, mode, NAMES[type - 1]);
    }

    public PIMList openPIMList(int type, int mode, String name) throws PIMException {
        if (!NAMES[type - 1].equals(name)) {
            throw new PIMException("no such list: " + name);
        }
        return new PimEntry(type, null, null);
    }

    public String[] supportedSerialFormats(int type) {
        return new String[] {type == CONTACT_LIST ? "VCARD/2.1" : "VCALENDAR/1.0"};
    }

    /**
     * The format argument is ignored here; JSR-75 throws IllegalArgumentException for a format it
     * does not support.
     */
    public void toSerialFormat(PIMItem item, OutputStream os, String enc, String format)
            throws PIMException, UnsupportedEncodingException {
        byte[] b = ((PimEntry) item).text().getBytes(enc);
        try {
            os.write(b);
        } catch (IOException e) {
            throw new PIMException(e.toString());
        }
    }

    /** Reads one vCard / vCalendar item from the stream. */
    public PIMItem[] fromSerialFormat(InputStream is, String enc) throws PIMException, UnsupportedEncodingException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try {
            for (int c; (c = is.read()) >= 0; ) {
                b.write(c);
            }
        } catch (IOException e) {
            throw new PIMException(e.toString());
        }
        String[] lines = PimEntry.parse(new String(b.toByteArray(), enc));
        if (lines.length == 0) {
            throw new PIMException("no vCard or vCalendar item");
        }
        return new PIMItem[] {new PimEntry(PimEntry.typeOf(lines), null, lines)};
    }
}
