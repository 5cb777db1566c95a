/*
 * A plain holder of a device's network details, with a getter and setter per field and no logic.
 */
package com.tuya.smart.panel.base.bean;

/**
 * A device's network details as the cloud gives them: the Wi-Fi it joined, its signal quality
 * (percent), its LAN address and MAC.
 */
public class DevInfoBean {

    private String devNetName;
    /**
     * Boxed, so it stays null until set; code that unboxes it to int must check for null first.
     */
    private Integer devStrength;
    private String ip;
    private String mac;

    public String getDevNetName() {
        return devNetName;
    }

    public void setDevNetName(String devNetName) {
        this.devNetName = devNetName;
    }

    public Integer getDevStrength() {
        return devStrength;
    }

    public void setDevStrength(Integer devStrength) {
        this.devStrength = devStrength;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
