/*
 * Five modes numbered 1 to 5 in declaration order; other code compares the number, not the
 * ordinal, e.g. GW gives 4.
 */
package unnamed;

/**
 * The pairing modes. The value tags the tip requests and replies of one mode (MessageTipRequestEventModel's
 * "from") and travels to the Wi-Fi chooser as "config_type"; getType and getValue give the same number.
 */
public enum ConfigMode {
    EZ(1),
    AP(2),
    QC(3),
    GW(4),
    GW_CHILD(5);

    private final int value;

    ConfigMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getType() {
        return value;
    }
}
