/*
 * Static helpers that post scene events: a TypeEvent with type 999 on one SDK event bus, and a
 * SuccessEvent with the given flag on another.
 */
package unnamed;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.sdk.TuyaSdk;

public class SceneEventPoster {

    public static void postSceneEvent() {
        TuyaSdk.getEventBus().post(new TypeEvent(999));
    }

    public static void postResultEvent(boolean isSuc) {
        TuyaSmartSdk.getEventBus().post(new SuccessEvent(isSuc));
    }
}
