package unnamed;

/**
 * Receives every file URL that SyncUtil.visitFiles finds.
 */
public interface FileVisitor {
    void visit(String fileUrl);
}
