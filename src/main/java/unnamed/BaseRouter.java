package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * A module's router: AppConfigManager's module map names the targets that each router class
 * opens; ModuleAppManager creates it by reflection.
 */
public abstract class BaseRouter {

    /**
     * Opens a target of this module; requestCode is -1 when the caller wants no result.
     */
    public abstract void route(Context context, String target, Bundle bundle, int requestCode);

    /**
     * An app event (event map of the config) reaches each module that listens to it.
     */
    public void invokeEvent(String event, Bundle bundle) {
    }
}
