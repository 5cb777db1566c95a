/*
 * Same shape as DeviceControlApi, except it registers DeviceStateApi instances instead of data
 * channels. It also adds sending MqttMessage objects and publishing raw bytes to a device. The
 * result of each call arrives through IResultCallback.
 */
package com.tuya.smart.common;

import com.tuya.smart.sdk.api.IResultCallback;

public interface ExtendedDeviceApi {
    void registerStatusCallback(DeviceStatusCallback callback);

    void registerStateApi(DeviceStateApi api);

    void clearCallbacks();

    void unregisterStatusCallback(DeviceStatusCallback callback);

    void unregisterStateApi(DeviceStateApi api);

    void sendMqttMessage(MqttMessage message, IResultCallback callback);

    void removeDevice(String devId, IResultCallback callback);

    void disconnect();

    boolean isConnected();

    void getDeviceState(String devId, IResultCallback callback);

    void publishBytes(String devId, byte[] data, IResultCallback callback);

    void setDpValue(String devId, int dp, IResultCallback callback);

    /**
     * Extends publishBytes with an int flags value and an encrypt switch.
     */
    void publishBytesWithOptions(String devId, byte[] data, int flags, boolean encrypt, IResultCallback callback);

    void getDevicesState(String[] devIds, IResultCallback callback);

    void getDpValues(String[] devIds, int[] dpIds, IResultCallback callback);
}
