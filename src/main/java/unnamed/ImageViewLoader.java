/*
 * Runs on the thread that ImageViewForm starts. It builds the obj request URL, fetches the bytes,
 * and then adds either the image or an error text to the form.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

/**
 * Loads the server's image for the form's guid and shows it at the form's width.
 */
class ImageViewLoader implements Runnable {
    private final ImageViewForm form;

    ImageViewLoader(ImageViewForm form) {
        this.form = form;
    }

    public void run() {
        StringBuffer url = new StringBuffer(AppConfig.getServerUrl());
        // The user id is URL-encoded; the guid is appended as it is.
        url.append("obj?userid=").append(SyncUtil.urlEncode(SyncUtil.getConfig("USER")));
        url.append("&guid=").append(ImageViewForm.guidOf(form));
        url.append("&objid=1&dbdir=media");
        byte[] data = SyncUtil.fetchBytes(url.toString(), false);
        Image img = null;
        if (data.length > 0) {
            img = SyncUtil.createThumbnail(new ByteArrayInputStream(data), form.getWidth());
        }
        // Both an empty response and a failed thumbnail land here as null and show the error text.
        if (img != null) {
            form.addImage(img);
        } else {
            form.addText("无法载入图片");
        }
    }
}
