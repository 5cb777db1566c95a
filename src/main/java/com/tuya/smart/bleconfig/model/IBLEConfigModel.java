/*
 * The pairing screens call this contract: start or clear scans, read the devices found, pair one
 * device or a group by its config type, and mark an id as bound.
 */
package com.tuya.smart.bleconfig.model;

import com.tuya.smart.bleconfig.bean.ScanDeviceBean;

import java.util.List;

/**
 * Scanning for BLE devices to add and pairing those picked.
 */
public interface IBLEConfigModel {

    void connectDevice(ScanDeviceBean bean);

    void connectDevices(List<ScanDeviceBean> list, String configType);

    void clearScanResults();

    void startDeviceScan(boolean needClearCache);

    List<ScanDeviceBean> getScanDevices();

    void markDeviceBound(String id);
}
