package com.tuya.smart.common;

/**
 * This abstraction used to actually send the mqtt publish package.
 *
 * @see PublishBuilder#createPublisher()
 */
public interface MqttPublisher {

    /**
     * Publish the package and get the feedback actually.
     *
     * @param resultListener 解析请求结果
     */
    void publish(MqttPublishCallback resultListener);
}
