/*
 * Looks up the single-BLE service through ServiceLocator on each call and returns its device
 * object for the given id as an ITuyaDevice.
 */
package unnamed;

import com.tuya.smart.ble.api.SingleBleService;
import com.tuya.smart.sdk.api.ITuyaDevice;

public class BleDeviceBusiness {

    public ITuyaDevice getTuyaDevice(String devId) {
        SingleBleService service = (SingleBleService) ServiceLocator.getInstance().getService(SingleBleService.class.getName());

        return (ITuyaDevice) service.getTuyaBleDevice(devId);
    }
}
