/*
 * Three activation states with fixed integer codes 0 to 2, read through getCode or the public
 * field.
 */
package unnamed;

public enum HgwActiveState {
    UNACTIVE(0), ACTIVING(1), ACTIVED(2);

    HgwActiveState(int code) {
        this.code = code;
    }

    public int code;

    public int getCode() {
        return code;
    }
}
