/*
 * Describes one gateway found on the local network: its id, IP address, version, active and mode
 * values, and the time it was last seen. gwId and version are public fields as well as having
 * accessors, so other code can write them directly without the setters. The remaining fields go
 * only through their accessors.
 */
package com.tuya.smart.android.hardware.bean;

/**
 * 局域网里发现的一个网关
 */
public class HgwBean {
    public String gwId;
    private String ip;
    public String version;
    private int active;
    private int mode;
    private long lastSeenTime;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getLastSeenTime() {
        return lastSeenTime;
    }

    public void setLastSeenTime(long lastSeenTime) {
        this.lastSeenTime = lastSeenTime;
    }
}
