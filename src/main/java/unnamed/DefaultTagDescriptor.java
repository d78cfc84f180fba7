/*
 * Describes any tag of its directory by that directory's plain tag string, unchanged.
 */
package unnamed;

public class DefaultTagDescriptor extends TagDescriptor {
    public DefaultTagDescriptor(Directory directory)
    {
        super(directory);
    }

    public String getDescription(int tag)
    {
        return directory.getTagString(tag);
    }
}
