// Stand-in for JSR-75 PIM (MicroEmulator has none): only what the app calls; lists live in files under ${pim.dir}.
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList {
    Enumeration items() throws PIMException;

    void close() throws PIMException;
}
