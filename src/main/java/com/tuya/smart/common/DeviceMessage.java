/*
 * Mutable message with a type, device id and untyped payload, passed to GatewayApi.sendMessage.
 * Its setters return this for chaining. It is a lighter form of DeviceCommand, without key,
 * protocol, priority or retry fields.
 */
package com.tuya.smart.common;

public class DeviceMessage {
    private int type;
    private String devId;
    private Object data;

    public int getType() {
        return type;
    }

    public DeviceMessage setType(int frameTypeEnum) {
        type = frameTypeEnum;
        return this;
    }

    public String getDevId() {
        return devId;
    }

    public DeviceMessage setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public Object getData() {
        return data;
    }

    public DeviceMessage setData(Object data) {
        this.data = data;
        return this;
    }
}
