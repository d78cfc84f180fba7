/*
 * Groups byte arrays by a one-byte segment key, keeping a Vector per key in insertion order, so
 * several segments with the same key are all kept and fetched by position.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class SegmentStore
{
    private final Hashtable segments = new Hashtable(10);

    public void addSegment(byte SegmentName, byte[] segmentArray)
    {
        Vector segmentList = getOrCreateSegmentList(SegmentName);
        segmentList.addElement(segmentArray);
    }

    /**
     * Returns null when nothing was ever added under the key or the index is past the end; e.g.
     * with two arrays stored under one key, index 0 and 1 return them and index 2 returns null.
     */
    public byte[] getSegment(byte SegmentName, int index)
    {
        Vector segmentList = getSegmentList(SegmentName);
        if (segmentList != null)
        {
            System.out.println("segmentList size: " + segmentList.size());
        }
        else
        {
            System.out.println("segmentList size is null");
        }
        if (segmentList != null && segmentList.size() > index)
        {
            return (byte[])segmentList.elementAt(index);
        }
        else
        {
            return null;
        }
    }

    private Vector getSegmentList(byte SegmentName)
    {
        return (Vector)segments.get(new Byte(SegmentName));
    }

    private Vector getOrCreateSegmentList(byte SegmentName)
    {
        // The byte is boxed so it can be a Hashtable key; Byte compares by value, so each distinct
        // byte maps to a single list.
        Byte segmentName = new Byte(SegmentName);
        Vector segmentList;
        if (segments.containsKey(segmentName))
        {
            segmentList = (Vector)segments.get(segmentName);
        }
        else
        {
            segmentList = new Vector();
            segments.put(segmentName, segmentList);
        }
        return segmentList;
    }


}
