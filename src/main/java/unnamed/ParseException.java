package unnamed;

/**
 * Thrown for unparseable data; JpegMetadataReader skips any segment that throws it.
 */
public class ParseException extends AppException {

    public ParseException(String message) {
        super(message);
    }

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
