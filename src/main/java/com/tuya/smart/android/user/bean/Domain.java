/*
 * Bean for a user's region: its region code and the MQTT address used by mobile clients. Both are
 * plain strings, set and read without checks.
 */
package com.tuya.smart.android.user.bean;

/**
 * 用户所在区域的服务地址
 */
public class Domain {
    private String regionCode;
    private String mobileMqttUrl;

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getMobileMqttUrl() {
        return mobileMqttUrl;
    }

    public void setMobileMqttUrl(String mobileMqttUrl) {
        this.mobileMqttUrl = mobileMqttUrl;
    }
}
