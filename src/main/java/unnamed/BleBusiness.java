/*
 * Wraps the single-BLE service from ServiceLocator, looking it up again on each call and
 * forwarding to it. getInitDps also turns the service's JSON string of data points into a map
 * whose values are all strings.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.SingleBleService;
import com.tuya.smart.panel.firmware.presenter.IFirmwareUpgrade;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BleBusiness {


    public void readRssi(String devId, BleRssiListener callback) {

        SingleBleService service = (SingleBleService) ServiceLocator.getInstance().getService(SingleBleService.class.getName());
        // The signal strength is delivered through the callback, not as a return value.
        service.readBleRssi(devId, callback);
    }

    public int queryOnlineStatus(String devId) {
        SingleBleService service = (SingleBleService) ServiceLocator.getInstance().getService(SingleBleService.class.getName());
        return service.queryOnlineStatus(devId);
    }

    public Map<String, Object> getInitDps(String devId) {
        SingleBleService service = (SingleBleService) ServiceLocator.getInstance().getService(SingleBleService.class.getName());
        String dps = service.getDeviceAllDps(devId);
        // A null or empty dps string makes the method return null rather than an empty map.
        if (!TextUtils.isEmpty(dps)) {
            Log.e("BLEBusiness alex", "getPanelInitDpsPanel " + dps);
            return parseDps(dps);
        }
        return null;
    }


    public IFirmwareUpgrade getFirmwareUpgrade(Context context, String devId) {
        SingleBleService service = (SingleBleService) ServiceLocator.getInstance().getService(SingleBleService.class.getName());

        return (IFirmwareUpgrade) service.getFirmwareUpgradeBlePresenter(context, devId);
    }

    private Map<String, Object> parseDps(String dps) {
        Map<String, Object> dpsMap = new HashMap<>();
        JSONObject jsonObject = JSONObject.parseObject(dps);
        Iterator iterator = jsonObject.keySet().iterator();
        while (iterator.hasNext()) {
            String id = iterator.next().toString();
            Object value = jsonObject.get(id);
            // Each value is stored through toString. For example, {"1":true,"2":30} becomes
            // "1"→"true" and "2"→"30".
            dpsMap.put(id, value.toString());
        }
        return dpsMap;
    }
}
