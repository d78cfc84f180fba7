package unnamed;

/**
 * Turns the tag values of a directory into text.
 */
public abstract class TagDescriptor {
    protected final Directory directory;

    public TagDescriptor(Directory directory) {
        this.directory = directory;
    }

    public abstract String getDescription(int tag) throws StreamException;
}
