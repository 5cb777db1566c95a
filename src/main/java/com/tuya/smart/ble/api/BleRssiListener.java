/*
 * A callback that gets one result from a signal-strength read.
 */
package com.tuya.smart.ble.api;

/**
 * The answer to a BLE device's signal read: whether it worked and the RSSI in dBm.
 */
public interface BleRssiListener {

    void onResult(boolean success, int rssi);
}
