/*
 * Plain bean holding a sharer's name, mobile and email; all three strings stay null until set, and
 * nothing here checks their format.
 */
package com.tuya.smart.home.sdk.bean;

/**
 * 分享者信息
 */
public class SharerInfoBean {
    private String name;
    private String mobile;
    private String email;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
