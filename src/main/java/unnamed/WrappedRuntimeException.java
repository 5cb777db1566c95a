package unnamed;

/**
 * Carries a checked or other throwable as unchecked, with it kept as the cause.
 */
public class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException(Throwable throwable) {
        super(throwable);
    }
}
