/*
 * Listener told either of a general refresh or of one device's changed data string.
 */
package com.tuya.smart.common;

public interface DeviceStatusCallback {
    void onRefresh();

    void onDeviceDataChanged(String devId, String data);
}
