/*
 * Holds one heard device and is fixed once built. The scanner stores these and matches them by the
 * uuid inside scanDataBean. Its own scan keeps the signal strength that was heard; records added
 * from another scan through SingleBleServiceImpl carry 0.
 */
package com.tuya.smart.ble.bean;

/**
 * A single-BLE device heard by a scan: its address, name, signal and parsed advertisement.
 */
public class BLEScanDevBean {

    private String address;

    private String deviceName;

    /**
     * The RSSI at the moment the device was first stored; later adverts of the same uuid don't
     * update it.
     */
    private int rssi;

    private BLEScanDataBean scanDataBean;

    public BLEScanDevBean(String address, String deviceName, int rssi, BLEScanDataBean scanDataBean) {
        this.address = address;
        this.deviceName = deviceName;
        this.rssi = rssi;
        this.scanDataBean = scanDataBean;
    }

    public String getAddress() {
        return address;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getRssi() {
        return rssi;
    }

    public BLEScanDataBean getScanDataBean() {
        return scanDataBean;
    }
}
