/*
 * Extends the BLE config screen so a scanner can push each found device on its own.
 */
package com.tuya.smart.bleconfig.view;

import com.tuya.smart.bleconfig.bean.ScanDeviceBean;

/**
 * A BLE scan screen that takes found devices one at a time.
 */
public interface IBLEScanView extends IBLEConfigView {

    void addScanDeviceBean(ScanDeviceBean bean);
}
