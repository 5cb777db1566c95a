/*
 * Collects the settings of one MQTT publish, such as topic id, data, protocol version, sequence,
 * local key and protocol fields. Each setter returns this same builder, so calls can be chained.
 * createPublisher then turns the builder into a MqttPublisher. The getters return the stored
 * values unchanged.
 */
package com.tuya.smart.common;

public class PublishBuilder {
    /**
     * 订阅topid
     */
    private String topicId;
    /**
     * JsonArray->String
     *
     */
    private Object data;
    private String protocolVersion;
    /**
     * Defaults to -1 while every other int field defaults to 0, so an unset sequence can be told
     * apart from sequence 0.
     */
    private int sequence = -1;
    private String localKey;
    private int protocol;
    /**
     * Stored as an int, whereas MqttPayloadCodec takes its timestamps as long.
     */
    private int timestamp;
    private int serial;
    private int option;

    public String getTopicId() {
        return topicId;
    }

    /**
     * 设置设备id
     */
    public PublishBuilder setTopicId(String topicId) {
        this.topicId = topicId;
        return this;
    }

    public Object getData() {
        return data;
    }

    /**
     * 设置jsonArray Str
     */
    public PublishBuilder setData(Object data) {
        this.data = data;
        return this;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public PublishBuilder setProtocolVersion(String pv) {
        this.protocolVersion = pv;
        return this;
    }

    public int getSequence() {
        return sequence;
    }

    public PublishBuilder setSequence(int Sn) {
        this.sequence = Sn;
        return this;
    }

    public String getLocalKey() {
        return localKey;
    }

    public PublishBuilder setLocalKey(String localKey) {
        this.localKey = localKey;
        return this;
    }

    public int getProtocol() {
        return protocol;
    }

    public PublishBuilder setProtocol(int protocol) {
        this.protocol = protocol;
        return this;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public PublishBuilder setTimestamp(int t) {
        this.timestamp = t;
        return this;
    }

    public int getSerial() {
        return serial;
    }

    public PublishBuilder setSerial(int s) {
        this.serial = s;
        return this;
    }

    public int getOption() {
        return option;
    }

    public PublishBuilder setOption(int o) {
        this.option = o;
        return this;
    }

    public MqttPublisher createPublisher() {
        // The task is constructed from this builder instance itself; no copy of the builder is
        // passed.
        return new MqttPublishTask(this);
    }
}
