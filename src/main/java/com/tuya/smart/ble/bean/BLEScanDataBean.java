/*
 * Holds the parsed manufacturer data of one advertisement and is fixed once built.
 * BLEScanner.parse builds it, setting bound when the flag byte is exactly 1.
 */
package com.tuya.smart.ble.bean;

/**
 * What a single-BLE device's advertisement says: its uuid and whether it is bound to an account.
 */
public class BLEScanDataBean {

    private String devUuIdString;

    private boolean bound;

    public BLEScanDataBean(String devUuIdString, boolean bound) {
        this.devUuIdString = devUuIdString;
        this.bound = bound;
    }

    public String getDevUuIdString() {
        return devUuIdString;
    }

    public boolean isBound() {
        return bound;
    }
}
