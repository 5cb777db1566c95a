/*
 * Holds one token string, given at construction and replaceable through the setter, with no checks
 * on null.
 */
package com.tuya.smart.interior.config.bean;

/**
 * 配网 token
 */
public class ActiveTokenBean {
    private String token;

    public ActiveTokenBean(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
