/*
 * Contract for controlling devices: callers register status callbacks and data channels, then
 * issue state queries and data point writes whose outcomes arrive through IResultCallback.
 * clearCallbacks and the unregister methods undo registration.
 */
package com.tuya.smart.common;

import com.tuya.smart.sdk.api.IResultCallback;

public interface DeviceControlApi {
    void registerStatusCallback(DeviceStatusCallback callback);

    void registerDataChannel(DeviceDataChannel channel);

    void clearCallbacks();

    void unregisterStatusCallback(DeviceStatusCallback callback);

    void unregisterDataChannel(DeviceDataChannel channel);

    void removeDevice(String devId, IResultCallback callback);

    void disconnect();

    boolean isConnected();

    void setDpValue(String devId, int dpId, IResultCallback callback);

    void getDeviceState(String devId, IResultCallback callback);

    void getDevicesState(String[] devIds, IResultCallback callback);

    void getDpValues(String[] devIds, int[] dps, IResultCallback callback);
}
