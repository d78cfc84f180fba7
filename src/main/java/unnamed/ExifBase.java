package unnamed;

/**
 * Turns the tag values of a directory into text.
 */
public abstract class ExifBase {
    protected final Directory directory;

    public ExifBase(Directory directory) {
        this.directory = directory;
    }

    public abstract String getTagText(int tag) throws StreamException;
}
