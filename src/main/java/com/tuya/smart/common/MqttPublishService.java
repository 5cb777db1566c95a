/*
 * Offers one Publisher that copies a MqttMessageBuilder into a PublishBuilder, lets the resulting
 * publisher encode the message, and hands the result to the shared MqttConnection. The caller's
 * callback is answered by MqttConnection.publish. When the encoder produces nothing, for example
 * without a local key, the callback is never called.
 */
package com.tuya.smart.common;

import com.tuya.smart.sdk.api.IResultCallback;

import java.nio.charset.StandardCharsets;

/**
 * PublishService 的实现：消息经 PublishBuilder 编码，由 MqttConnection 发出
 */
public class MqttPublishService implements PublishService {

    private final Publisher publisher = new Publisher() {
        @Override
        public void publish(MqttMessageBuilder message, final IResultCallback callback) {
            // Built here because the raw 2.2 payload arrives without a topic; text payloads come
            // with their own.
            final String topic = MqttConfig.PUBLISH_TOPIC_PREFIX + message.getTopicId();
            new PublishBuilder()
                    .setTopicId(message.getTopicId())
                    .setData(message.getData())
                    .setLocalKey(message.getLocalKey())
                    .setProtocolVersion(message.getProtocolVersion())
                    .setProtocol(message.getProtocol())
                    .setSequence(message.getSequenceNumber())
                    .setTimestamp(message.getMode())
                    .createPublisher()
                    .publish(new MqttPublishCallback() {
                        @Override
                        public void onRawMessage(byte[] payload) {
                            MqttConnection.getInstance().publish(topic, payload, callback);
                        }

                        @Override
                        public void onTopicMessage(String t, String msg) {
                            MqttConnection.getInstance().publish(t, msg.getBytes(StandardCharsets.UTF_8), callback);
                        }
                    });
        }
    };

    @Override
    public Publisher getPublisher() {
        return publisher;
    }
}
