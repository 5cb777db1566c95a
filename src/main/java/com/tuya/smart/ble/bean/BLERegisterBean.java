/*
 * Holds the device id that cloud registration returned, set and read unchanged.
 */
package com.tuya.smart.ble.bean;

/**
 * A single-BLE device registered with the cloud: the device id it got.
 */
public class BLERegisterBean {

    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
