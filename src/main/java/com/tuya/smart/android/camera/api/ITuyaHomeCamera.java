package com.tuya.smart.android.camera.api;

/**
 * The SDK's camera services.
 */
public interface ITuyaHomeCamera {
    /**
     * Wakes a sleeping low-power camera: the message goes to the camera's wake-up topic on the
     * MQTT broker.
     */
    void publishWirelessWake(String topic, byte[] message);
}
