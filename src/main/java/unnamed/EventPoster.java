/*
 * Static helpers that each post a newly created event object on the Tuya SDK event bus; the
 * page-refresh helper posts a FamilyLocationChangeEvent.
 */
package unnamed;

import com.tuya.smart.android.base.TuyaSmartSdk;

public final class EventPoster {

    public static void postDataChangedEvent() {
        EventPoster.postEvent(new DataChangedEvent());
    }

    public static void postTabChangedEvent() {
        EventPoster.postEvent(new TabChangedEvent());
    }

    public static void postPageRefreshEvent() {
        EventPoster.postEvent(new FamilyLocationChangeEvent());
    }

    protected static void postEvent(Object eventModel) {
        TuyaSmartSdk.getEventBus().post(eventModel);
    }

}
