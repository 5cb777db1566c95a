/*
 * Extends MqttComponent with connect and disconnect notifications, each carrying a
 * DeviceStatusCallback.
 */
package com.tuya.smart.common;

public interface MqttListener extends MqttComponent {
    void onConnected(DeviceStatusCallback callback);

    void onDisconnected(DeviceStatusCallback callback);
}
