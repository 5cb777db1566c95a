/*
 * Holds a 2.2 message body of protocol, time t and data, without the field s that the 2.1 bean
 * has.
 */
package com.tuya.sdk.mqttprotocol.bean;

/**
 * MQTT 2.2 协议的消息体
 */
public class PublishBean2_2 {
    private int protocol;
    private long t;
    /**
     * Typed Object, so the reader casts only after checking what the parser put there.
     */
    private Object data;

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
