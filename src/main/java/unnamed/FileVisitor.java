package unnamed;

/**
 * Receives every file URL that SyncUtil.backupFiles finds.
 */
public interface FileVisitor {
    void visit(String fileUrl);
}
