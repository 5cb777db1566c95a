/*
 * Sends a wireless-wake message over the shared MqttConnection, publishing the given bytes to the
 * given topic without a result callback.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.camera.api.ITuyaHomeCamera;

/**
 * The SDK's camera services over the app's MQTT connection.
 */
public class TuyaHomeCameraImpl implements ITuyaHomeCamera {

    @Override
    public void publishWirelessWake(String topic, byte[] message) {
        MqttConnection.getInstance().publish(topic, message, null);
    }
}
