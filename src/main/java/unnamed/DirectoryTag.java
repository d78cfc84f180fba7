package unnamed;

public class DirectoryTag
{
    /** The tag type identifier */
    private final int tagType;

    /** The parent Directory that this tag belongs to. */
    private final Directory directory;

    public DirectoryTag(int tagType, Directory directory)
    {
        this.tagType = tagType;
        this.directory = directory;
    }

    /** Returns the tag's type identifier. */
    public int getTagType()
    {
        return tagType;
    }

    /**
     * Gets a description of the value of this tag, formatted as a string,
     * as provided by the parent directory.
     */
    public String getDescription() throws StreamException
    {
       return directory.getDescription(tagType);
    }

    /** Returns the name of the tag as a string. This string does not include a value. */
    public String getTagName()
    {
        return directory.getTagName(tagType);
    }

    /** Returns a string representation of this tag and its directory. */
    public String toString()
    {
        String description;
        try {
            description = getDescription();
        } catch (StreamException e) {
			description = new StringBuffer().append(directory.getTagIdHex(this.getTagType())).append(" (unable to formulate description)").toString();
        }

		return new StringBuffer().append("[").append(directory.getName()).append("] ").append(getTagName()).append(" - ").append(description).toString();
    }
}
