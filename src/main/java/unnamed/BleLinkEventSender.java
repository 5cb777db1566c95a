/*
 * Posts a device's online or offline status as a BLELinkEventModel on the SDK event bus, where
 * BleTuyaDevice.onEvent picks it up, then logs it.
 */
package unnamed;

import android.util.Log;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.syteno.stencil.event.type.BLELinkEventModel;

/**
 * ble连接事件发送者
 */
public class BleLinkEventSender {

    public static void postOnlineStatus(String devId, boolean isOnline) {
        BLELinkEventModel eventModel = new BLELinkEventModel();
        eventModel.setDevId(devId);
        eventModel.setOnline(isOnline);
        postEvent(eventModel);
        Log.d("BLEEventSender", "send a " + eventModel);
    }

    private static void postEvent(Object eventModel) {
        TuyaSmartSdk.getEventBus().post(eventModel);
    }
}
