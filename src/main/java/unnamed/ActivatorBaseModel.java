/*
 * Wraps the start, stop and teardown of one SDK activator for a pairing page, and keeps a stopped
 * flag that subclasses check before passing results on. The subclass must assign activator before
 * startConfig is called. With no activator set, start, cancel and destroy only change the flag.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

/**
 * A pairing model over one SDK activator, which the subclass builds; its results go to the
 * presenter's handler. Once stopped, the subclass drops the activator's callbacks.
 */
public abstract class ActivatorBaseModel extends BaseModel {

    protected ITuyaActivator activator;
    protected ActivatorModelEnum activatorModel;
    /**
     * Volatile, so a value set by cancelConfig or onDestroy is seen on whatever thread delivers
     * the activator's callbacks.
     */
    protected volatile boolean stopped;

    public ActivatorBaseModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * Starts the activator built before.
     */
    public void startConfig() {
        stopped = false;
        if (activator != null) {
            activator.start();
        }
    }

    public void cancelConfig() {
        stopped = true;
        if (activator != null) {
            activator.stop();
        }
    }

    @Override
    public void onDestroy() {
        stopped = true;
        if (activator != null) {
            activator.onDestroy();
        }
    }
}
