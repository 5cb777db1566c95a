/*
 * Collects the settings of one MQTT subscription request: device topic id, payload bytes, protocol
 * version, response filter, local key provider and topic suffixes. Each setter returns this same
 * builder for chaining, and createRequester turns the builder into a MqttRequester.
 */
package com.tuya.smart.common;

public class SubscribeBuilder {

    /**
     * 设备id
     */
    private String topicId;

    /**
     * A public field that is set and read directly, with no accessor methods.
     */
    public String label;

    private byte[] payload;
    private String protocolVersion;
    private MqttResponseFilter responseFilter;
    private LocalKeyProvider localKeyProvider;
    private String[] topicSuffixes;

    public String getTopicId() {
        return topicId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public MqttResponseFilter getResponseFilter() {
        return responseFilter;
    }

    public SubscribeBuilder setResponseFilter(MqttResponseFilter mqttResponseFilter) {
        this.responseFilter = mqttResponseFilter;
        return this;
    }

    public SubscribeBuilder setProtocolVersion(String pv) {
        this.protocolVersion = pv;
        return this;
    }

    /**
     * 设置订阅topicId(设备id)
     */
    public SubscribeBuilder setTopicId(String topicId) {
        this.topicId = topicId;
        return this;
    }

    /**
     * 设置协议数据
     */
    public SubscribeBuilder setPayload(byte[] payload) {
        // Keeps a reference to the caller's array rather than a copy, so later changes to that
        // array show through getPayload.
        this.payload = payload;
        return this;
    }

    public LocalKeyProvider getLocalKeyProvider() {
        return localKeyProvider;
    }

    public SubscribeBuilder setLocalKeyProvider(LocalKeyProvider localKeyProxy) {
        this.localKeyProvider = localKeyProxy;
        return this;
    }

    public String[] getTopicSuffixes() {
        return topicSuffixes;
    }

    public SubscribeBuilder setTopicSuffixes(String[] topicSuffix) {
        // Also stored by reference, in the same way as the payload array.
        this.topicSuffixes = topicSuffix;
        return this;
    }

    public MqttRequester createRequester() {
        // Hands this builder instance itself to MqttRequestTask.
        return new MqttRequestTask(this);
    }
}
