/*
 * Carries the settings of one outgoing device message. MqttPublishService copies these fields into
 * a PublishBuilder, which encodes the data with localKey in the format protocolVersion names.
 * Every setter returns the same instance, so a message can be built in one chained expression.
 */
package com.tuya.smart.common;

/**
 * 要经 MQTT 发给设备的一条消息，字段同 MqttMessage；setter 可以连写
 */
public class MqttMessageBuilder {
    private String topicId;
    private Object data;
    private String protocolVersion;
    /**
     * Starts at -1 rather than 0, so a sequence that was never set can be told apart from one set
     * to 0.
     */
    private int sequenceNumber = -1;
    private String localKey;
    private int protocol;
    private int mode;
    private int retries;
    private int timeout;

    public String getTopicId() {
        return topicId;
    }

    public MqttMessageBuilder setTopicId(String topicId) {
        this.topicId = topicId;
        return this;
    }

    public Object getData() {
        return data;
    }

    public MqttMessageBuilder setData(Object data) {
        this.data = data;
        return this;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    /**
     * "2.1" and "2.2" select their own payload formats in MqttPublishTask; any other value, null
     * included, falls back to the PublishBean JSON format.
     */
    public MqttMessageBuilder setProtocolVersion(String pv) {
        protocolVersion = pv;
        return this;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public MqttMessageBuilder setSequenceNumber(int sn) {
        sequenceNumber = sn;
        return this;
    }

    public String getLocalKey() {
        return localKey;
    }

    public MqttMessageBuilder setLocalKey(String localKey) {
        this.localKey = localKey;
        return this;
    }

    public int getProtocol() {
        return protocol;
    }

    public MqttMessageBuilder setProtocol(int protocol) {
        this.protocol = protocol;
        return this;
    }

    public int getMode() {
        return mode;
    }

    public MqttMessageBuilder setMode(int t) {
        mode = t;
        return this;
    }

    public int getTimeout() {
        return timeout;
    }

    public MqttMessageBuilder setTimeout(int o) {
        timeout = o;
        return this;
    }

    public int getRetries() {
        return retries;
    }

    public MqttMessageBuilder setRetries(int s) {
        retries = s;
        return this;
    }
}
