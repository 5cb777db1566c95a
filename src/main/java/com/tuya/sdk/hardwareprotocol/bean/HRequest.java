/*
 * Carries one request for a local-network device; the caller fills devId, type and data through
 * the setters.
 */
package com.tuya.sdk.hardwareprotocol.bean;

/**
 * 发给局域网设备的请求
 */
public class HRequest {
    private String devId;
    private int type;
    /**
     * The setter keeps the caller's array itself, not a copy, so changing that array afterwards
     * changes what getData returns.
     */
    private byte[] data;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
