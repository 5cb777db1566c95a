/*
 * Mutable holder for one LAN message to a gateway; every setter returns this so calls chain, and
 * the getters expose the values to the sender.
 */
package com.tuya.smart.common;

/**
 * 经局域网发给网关的一条指令：帧类型、网关 id、数据（转 JSON 发送）；有 localKey 时加密。setter 可以连写
 */
public class DeviceMessageBuilder {
    private int type;
    private String devId;
    /**
     * Any object, which is serialized to JSON when sent, so it must be something JSON can
     * represent.
     */
    private Object data;
    /**
     * Stored through setProtocolVersion, whose parameter is named lpv.
     */
    private String protocolVersion;
    private String localKey;

    public int getType() {
        return type;
    }

    public DeviceMessageBuilder setType(int frameType) {
        type = frameType;
        return this;
    }

    public String getDevId() {
        return devId;
    }

    public DeviceMessageBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public Object getData() {
        return data;
    }

    public DeviceMessageBuilder setData(Object data) {
        this.data = data;
        return this;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public DeviceMessageBuilder setProtocolVersion(String lpv) {
        protocolVersion = lpv;
        return this;
    }

    public String getLocalKey() {
        return localKey;
    }

    public DeviceMessageBuilder setLocalKey(String localKey) {
        this.localKey = localKey;
        return this;
    }
}
