package unnamed;

/**
 * Checked exception of the image reader; keeps the cause itself (CLDC has no exception chaining).
 */
public class AppException extends Exception {
    private final Throwable cause;

    public AppException(String message) {
        this(message, null);
    }

    public AppException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }
}
