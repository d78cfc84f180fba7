package unnamed;

public class UploadSourceList extends DefaultTagDescriptor {

    public UploadSourceList(Directory directory) {
        super(directory);
    }

    /**
     * The URL for a position is the directory's tag string stored at that position.
     */
    public String getUrl(int position) {
        return directory.getTagString(position);
    }

}
