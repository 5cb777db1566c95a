/*
 * Wraps scan results and configuration outcomes in event objects and posts them on the SDK event
 * bus; postConfigStatus maps code 1 to SUCCESS and any other code to FAIL.
 */
package unnamed;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;

public class BleEventPoster {

    public static void postScanDevice(ScanDeviceBean deviceBean){
        postEvent(new ScanDeviceEvent(deviceBean));
    }

    public static void postConfigStatus(String devId, String uuid, int code, String msg){
        postEvent(new ConfigProcessEventModel(devId, uuid, ConfigProcessEventModel.fromStatusCode(code),  msg));
    }

    private static void postEvent(Object event){
        TuyaSmartSdk.getEventBus().post(event);
    }
}
