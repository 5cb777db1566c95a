/*
 * Plain holder pairing a validity flag with a message, both public and writable.
 */
package unnamed;

public class ValidationResult {

    public boolean valid;
    public String message;

}
