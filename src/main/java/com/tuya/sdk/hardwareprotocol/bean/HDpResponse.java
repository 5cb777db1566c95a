/*
 * Holds one data-point reply parsed from the local network as plain fields with getters and
 * setters and no checks.
 */
package com.tuya.sdk.hardwareprotocol.bean;

/**
 * 从局域网回复里解出的数据点：设备 id、数据点 JSON 和设备时间
 */
public class HDpResponse {
    private String devId;
    private String dps;
    /**
     * Stays 0 when the reply carried no time, since a long field defaults to 0.
     */
    private long t;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDps() {
        return dps;
    }

    public void setDps(String dps) {
        this.dps = dps;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }
}
