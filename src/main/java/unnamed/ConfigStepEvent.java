/*
 * An immutable pair of step type and bundle; the extra getters are aliases, so getCode, getAction
 * and getType return the same number and getData returns the same bundle.
 */
package unnamed;

import android.os.Bundle;

/**
 * One step of the pairing flow, posted on the SDK event bus by ConfigNavigator; the pairing pages pick
 * the fragment to show from its type (8 EZ bind, 1/3 success, 2 EZ failure, 4 AP failure, 5/6/15 back
 * to a mode's Wi-Fi chooser, 30001-30003 gateway success/failure/cancel, ...).
 */
public class ConfigStepEvent {
    private final int type;
    private final Bundle bundle;

    public ConfigStepEvent(int type, Bundle bundle) {
        this.type = type;
        // A null bundle becomes an empty one, so receivers can read extras without a null check.
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public int getType() {
        return type;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /** The step's type, as the gateway pages name it. */
    public int getCode() {
        return type;
    }

    /** The step's type, as the mesh pairing page names it. */
    public int getAction() {
        return type;
    }

    /** The step's bundle, as the gateway pages name it. */
    public Bundle getData() {
        return bundle;
    }
}
