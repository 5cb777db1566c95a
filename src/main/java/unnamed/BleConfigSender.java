/*
 * Forwards BLE pairing progress to the BleConfigService from BleServiceLocator: scanned device
 * info, a start notice (status 1) and an error notice (status 2).
 */
package unnamed;

import com.tuya.smart.ble.SingleBleServiceImpl;
import com.tuya.smart.ble.bean.BLEScanDevBean;

/**
 * Ble配网数据发送
 */

public class BleConfigSender {

    public void updateScanDevice(BLEScanDevBean scanDevBean) {
        BleServiceLocator.getBleConfigService().updateDeviceInfo
                (SingleBleServiceImpl.generateScanDevData(scanDevBean
                        .getScanDataBean()
                        .getDevUuIdString(), scanDevBean.getDeviceName()));
    }

    public void notifyConfigStarted(String devid, String devUUid) {
        BleServiceLocator.getBleConfigService().sendConfigProcess(devid, devUUid, 1, "");
    }

    public void notifyConfigError(String devUUid, String errorCode, String errorMsg) {
        // Code and message are joined without a separator, so "E01" and "timeout" give
        // "E01timeout".
        BleServiceLocator.getBleConfigService().sendConfigProcess(null, devUUid, 2, errorCode + errorMsg);
    }
}
