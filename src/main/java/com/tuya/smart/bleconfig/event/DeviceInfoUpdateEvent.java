/*
 * Callback for scanned-device updates that BleConfigServiceImpl posts as ScanDeviceEvent.
 */
package com.tuya.smart.bleconfig.event;

import unnamed.ScanDeviceEvent;

/**
 * Hears news of a scanned BLE device, such as its name (BleConfigService.updateDeviceInfo).
 */
public interface DeviceInfoUpdateEvent {

    void onEvent(ScanDeviceEvent event);
}
