/*
 * Wraps the single-device BLE service looked up from the app context. It passes device lookup,
 * online status, scan-link tasks and scan stopping through to that service. Each call returns a
 * neutral value (null or 0) or does nothing when the service is absent.
 */
package unnamed;

import com.tuya.smart.ble.api.SingleBleService;
import com.tuya.smart.sdk.api.ITuyaDevice;

public class BleDeviceHelper {
    private SingleBleService bleService;

    public BleDeviceHelper() {
        // Looked up once here; every method below except getDeviceInfo uses this cached reference.
        bleService = (SingleBleService) AppContextHolder.getInstance().getService(SingleBleService.class.getName());
    }

    /**
     * 获取 ble ITuyaDevice
     */
    public ITuyaDevice getDeviceInfo(String devId) {
        // Resolved again on every call rather than read from the field.
        SingleBleService singleBleService = (SingleBleService) AppContextHolder.getInstance().getService(SingleBleService.class.getName());
        if (singleBleService != null) {
            return (ITuyaDevice) singleBleService.getTuyaBleDevice(devId);
        }
        return null;
    }

    /**
     * 获取 ble 在线状态
     */
    public int getOnlineStatus(String devId) {
        if (bleService != null) {
            return bleService.queryOnlineStatus(devId);
        }
        return 0;
    }

    public void addScanLinkTasks(String devIds) {
        if (bleService != null) {
            bleService.addScanLinkTaskIds(devIds);
        }
    }

    /**
     * 退出对 ble 的扫描
     */
    public void stopScanning() {
        if (bleService != null) {
            bleService.notifyNoneForScan();
        }
    }

    public ITuyaDevice getBleDevice(String devId) {
        return getDeviceInfo(devId);
    }
}
