/*
 * Plain holder of one string, the auth key. It is set and read unchanged.
 */
package com.tuya.smart.ble.bean;

/**
 * The cloud's activation config of a single-BLE device (by uuid): the auth key the device was made
 * with, which the app talks to the unbound device with.
 */
public class BLEConfigExBean {

    private String authKey;

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }
}
