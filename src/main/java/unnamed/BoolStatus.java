/*
 * Mutable holder for one boolean flag, set by the constructor and written directly afterward.
 */
package unnamed;

public class BoolStatus {
    public boolean status;

    public BoolStatus(boolean status) {
        this.status = status;
    }
}
