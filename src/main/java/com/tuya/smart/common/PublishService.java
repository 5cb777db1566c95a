/*
 * Callers get a Publisher through getPublisher and send MqttMessageBuilder messages with it,
 * learning the outcome through IResultCallback.
 */
package com.tuya.smart.common;

import com.tuya.smart.sdk.api.IResultCallback;

/**
 * MQTT 发布服务，在 ServiceLocator 中以本接口名注册
 */
public interface PublishService {

    Publisher getPublisher();

    interface Publisher {
        /**
         * 按消息的协议版本编码、加密后发到设备的下行 topic
         */
        void publish(MqttMessageBuilder message, IResultCallback callback);
    }
}
