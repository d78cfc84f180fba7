/*
 * Uploads queued file paths one at a time. Paths are queued with addFile before the task runs.
 * perform posts each file with a "type/extension" content type and counts the uploads that
 * succeed. The status and progress texts report doneCount out of totalFiles.
 */
package unnamed;

import java.util.Vector;

public class UploadTask extends Task {
    public UploadTask(boolean replace) {
        super();
        overwrite=replace;
    }

    public String getStatusText() {
        StringBuffer sb=new StringBuffer(super.getStatusText());
        sb.append("已上传").append(":");
        sb.append(doneCount).append(" ").append("文件"); sb.append("\n");
        // Totals appear only once the task is running or finished, because totalFiles is set when
        // perform starts.
        if((finished)||(running)) {
            sb.append("合计").append(":");
            sb.append(this.totalFiles).append(" ").append("文件"); sb.append("\n");
        }
        return sb.toString();
    }

    public void addFile(String filename) {
        pendingFiles.addElement(filename);
    }

    public String getProgressText() {
        if(!running&&!finished) {
            return "上传:请稍候...";
        } else {
            if(finished) {
                return new StringBuffer().append("上传:完成(").append(Integer.toString(doneCount)).append("/").append(Integer.toString(totalFiles)).append(")").toString();
            } else {
                return new StringBuffer().append("上传:").append(status).append("(").append(Integer.toString(doneCount)).append("/").append(Integer.toString(totalFiles)).append(")").toString();
            }
        }
    }

    protected boolean perform() {
        setStatus("上传中...");
        totalFiles=pendingFiles.size();
        for(int i=0;i<pendingFiles.size();i++)
        {
            if(this.cancelled) {
                return false;
            }
            // For "b.jpg" the content type is mediaType + "/jpg", for example "image/jpg" if
            // getMediaType maps jpg to image.
            String ext=SyncUtil.getFileExtension(pendingFiles.elementAt(i).toString());
            String mediaType=SyncUtil.getMediaType(ext);

            setStatus(SyncUtil.getFileName(pendingFiles.elementAt(i).toString()));
            // A failed post is not counted and does not stop the loop; cancellation is checked
            // before each file and then makes perform return false.
            if(SyncUtil.postFile(pendingFiles.elementAt(i).toString(),new StringBuffer().append(mediaType).append("/").append(ext).toString(),overwrite)) {
                doneCount++;
            }
        }
        setStatus("上传完成!");
        return true;
    }

    private boolean overwrite=false;
    Vector pendingFiles=new Vector();
    int totalFiles=0;
}
