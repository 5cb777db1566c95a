/*
 * Receives publish results either as a raw payload or as a topic with its message text.
 */
package com.tuya.smart.common;

public interface MqttPublishCallback {
    void onRawMessage(byte[] payload);

    void onTopicMessage(String topic, String message);
}
