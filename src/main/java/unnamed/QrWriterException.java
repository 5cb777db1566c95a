/*
 * Wraps the zxing error as its cause, so callers catch one checked type.
 */
package unnamed;

/**
 * Thrown when a text cannot be written as a QR code.
 */
public class QrWriterException extends Exception {

    public QrWriterException(Throwable cause) {
        super(cause);
    }
}
