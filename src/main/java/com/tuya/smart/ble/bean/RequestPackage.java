/*
 * A fixed-size, zero-filled byte buffer for one upgrade packet. The caller fills it through
 * getData, which returns the array itself.
 */
package com.tuya.smart.ble.bean;

/**
 * One packet of a firmware upgrade as it goes to the device.
 */
public class RequestPackage {

    private final byte[] data;

    public RequestPackage(int size) {
        data = new byte[size];
    }

    public byte[] getData() {
        return data;
    }
}
