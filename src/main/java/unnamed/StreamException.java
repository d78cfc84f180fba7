/*
 * An AppException for stream errors, built from a message and optional cause.
 */
package unnamed;

public class StreamException extends AppException {

    public StreamException(String message) {
        super(message);
    }

    public StreamException(String message, Throwable cause) {
        super(message, cause);
    }
}
