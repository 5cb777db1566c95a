/*
 * Per-device sink and source that writes bytes, reads data back as a string, and renames devices.
 */
package com.tuya.smart.common;

public interface DeviceDataChannel {
    void updateDeviceName(String devId, String name);

    void writeDeviceData(String devId, byte[] data);

    String readDeviceData(String devId);
}
