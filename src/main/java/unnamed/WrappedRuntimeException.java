/*
 * Wraps any throwable as a bolts UnobservedTaskException by passing it to the superclass
 * constructor.
 */
package unnamed;

import bolts.UnobservedTaskException;

public class WrappedRuntimeException extends UnobservedTaskException {
    public WrappedRuntimeException(Throwable throwable) {
        super(throwable);
    }
}
