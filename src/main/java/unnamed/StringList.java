package unnamed;

import java.util.Vector;

/**
 * A growable list of objects, safe to read from one thread while another adds.
 */
public class StringList {
    private final Vector list = new Vector();

    public void add(Object o) {
        list.addElement(o);
    }

    public boolean contains(Object o) {
        return list.contains(o);
    }

    public boolean remove(Object o) {
        return list.removeElement(o);
    }

    public int size() {
        return list.size();
    }

    public Object[] toArray() {
        synchronized (list) {
            return toArray(new Object[list.size()]);
        }
    }

    /**
     * Fills the given array, which must hold size() elements, and returns it.
     */
    public Object[] toArray(Object[] a) {
        list.copyInto(a);
        return a;
    }
}
