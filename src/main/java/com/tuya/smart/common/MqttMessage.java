/*
 * Mutable message addressed by topic id rather than device id. It carries a payload, protocol
 * version and local key, plus delivery settings for protocol, mode, retries and timeout. Setters
 * return this for chaining, and a built message is passed to ExtendedDeviceApi.sendMqttMessage.
 */
package com.tuya.smart.common;

public class MqttMessage {
    private String topicId;
    private Object data;
    private String protocolVersion;
    /**
     * Defaults to -1, unlike the other int fields, which default to 0, so reading code can treat
     * -1 as a number that was never set.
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

    public MqttMessage setTopicId(String topicId) {
        this.topicId = topicId;
        return this;
    }

    public Object getData() {
        return data;
    }

    public MqttMessage setData(Object data) {
        this.data = data;
        return this;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public MqttMessage setProtocolVersion(String pv) {
        protocolVersion = pv;
        return this;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public MqttMessage setSequenceNumber(int Sn) {
        sequenceNumber = Sn;
        return this;
    }

    public String getLocalKey() {
        return localKey;
    }

    public MqttMessage setLocalKey(String localKey) {
        this.localKey = localKey;
        return this;
    }

    public int getProtocol() {
        return protocol;
    }

    public MqttMessage setProtocol(int protocol) {
        this.protocol = protocol;
        return this;
    }

    public int getMode() {
        return mode;
    }

    public MqttMessage setMode(int t) {
        mode = t;
        return this;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Stored as given, with no unit or range check, so zero or negative values pass through
     * unchanged.
     */
    public MqttMessage setTimeout(int o) {
        timeout = o;
        return this;
    }

    public int getRetries() {
        return retries;
    }

    public MqttMessage setRetries(int s) {
        retries = s;
        return this;
    }
}
