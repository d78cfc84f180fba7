package unnamed;

/**
 * Returns every tag as its stored string, with no formatting.
 */
public class ExifDefaultText extends ExifBase {
    public ExifDefaultText(Directory directory)
    {
        super(directory);
    }

    public String getTagText(int tag)
    {
        return directory.getTagString(tag);
    }
}
