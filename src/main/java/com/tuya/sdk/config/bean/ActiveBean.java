/*
 * Plain holder of five strings (uid, token, httpUrl, mqUrl, timeZone) with getters and setters;
 * nothing is checked, and a field never set stays null.
 */
package com.tuya.sdk.config.bean;

/**
 * 下发给设备的激活信息
 */
public class ActiveBean {
    private String uid;
    private String token;
    private String httpUrl;
    private String mqUrl;
    /**
     * Kept as plain text, in whatever format the caller puts in.
     */
    private String timeZone;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getMqUrl() {
        return mqUrl;
    }

    public void setMqUrl(String mqUrl) {
        this.mqUrl = mqUrl;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
