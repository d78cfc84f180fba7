package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Adds every media file of the chosen type (empty = all) to the upload form, the row and its URL
 * together. Images show their thumbnail when one can be read, other files the type icon.
 */
class FileListLoader implements FileVisitor {
    private final UploadFileForm form;
    private final String mediaType;
    private final Image picIcon;
    private final Image videoIcon;
    private final Image soundIcon;

    FileListLoader(UploadFileForm form, String mediaType, Image picIcon, Image videoIcon, Image soundIcon) {
        this.form = form;
        this.mediaType = mediaType;
        this.picIcon = picIcon;
        this.videoIcon = videoIcon;
        this.soundIcon = soundIcon;
    }

    public void visit(String fileUrl) {
        String type = SyncUtil.getMediaType(SyncUtil.getFileExtension(fileUrl));
        // null: not a media file
        if (type == null || !type.startsWith(mediaType)) {
            return;
        }
        Image icon = soundIcon;
        if (type.equals("image")) {
            icon = SyncUtil.loadThumbnail(fileUrl, 32);
            if (icon == null) {
                icon = picIcon;
            }
        } else if (type.equals("video")) {
            icon = videoIcon;
        }
        LocalFileEntry item = new LocalFileEntry(form, fileUrl);
        item.setImage(icon);
        UploadFileForm.getFileChoice(form).appendEntry(item);
        UploadFileForm.getFileUrls(form).addElement(fileUrl);
    }
}
