/*
 * Holds a message body of the 1.x protocol; data is a String here, unlike the 2.x beans whose data
 * is an Object, so whoever reads it must decode the payload.
 */
package com.tuya.sdk.mqttprotocol.bean;

/**
 * MQTT 1.x 协议的消息体
 */
public class PublishBean {
    private String pv;
    /**
     * Defaults to 0 when the message carries no time.
     */
    private long t;
    private String gwId;
    /**
     * Kept as a plain int; its value is not checked here.
     */
    private int protocol;
    private String data;

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
