/*
 * Plain holder for an activated device's id, local key and name. It is set and read through
 * setters and getters with no checks. Each field stays null until it is set.
 */
package com.tuya.smart.ble.bean;

/**
 * A single-BLE device activated for the user: its device id, local key and name.
 */
public class BLEActiveBean {

    private String devId;

    private String localKey;

    private String name;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
