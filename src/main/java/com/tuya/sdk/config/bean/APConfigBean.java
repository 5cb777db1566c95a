/*
 * Plain holder of the ssid and passwd strings with getters and setters; values are stored as
 * given, and unset ones stay null.
 */
package com.tuya.sdk.config.bean;

/**
 * AP 配网下发的 Wi-Fi 信息
 */
public class APConfigBean {
    private String ssid;
    private String passwd;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
}
