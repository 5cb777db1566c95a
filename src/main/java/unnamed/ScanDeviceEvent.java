/*
 * Event object carrying one scanned device, posted by BleEventPoster.postScanDevice.
 */
package unnamed;

import com.tuya.smart.bleconfig.bean.ScanDeviceBean;

public class ScanDeviceEvent {

    private ScanDeviceBean scanDevice;

    public ScanDeviceEvent(ScanDeviceBean scanDevice) {
        this.scanDevice = scanDevice;
    }

    public ScanDeviceBean getScanDevice() {
        return scanDevice;
    }
}
