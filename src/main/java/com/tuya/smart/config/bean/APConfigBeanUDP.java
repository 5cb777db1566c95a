/*
 * A plain mutable holder whose three fields start as null and change only through the setters,
 * with no checks, so empty or null values pass through unchanged.
 */
package com.tuya.smart.config.bean;

/**
 * AP 配网时 UDP 广播给热点里设备的内容：Wi-Fi 名称、密码和配网 token
 */
public class APConfigBeanUDP {
    private String ssid;
    private String passwd;
    private String token;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
