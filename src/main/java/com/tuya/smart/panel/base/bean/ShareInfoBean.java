/*
 * A plain holder for a sharing owner's name, phone number and shared name, with getters and
 * setters only.
 */
package com.tuya.smart.panel.base.bean;

/**
 * The owner of a device or group shared with the user, as the cloud's owner lookup gives it.
 */
public class ShareInfoBean {

    private String name;
    /**
     * May be null when the lookup returns no number.
     */
    private String mobile;
    private String shareName;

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

    /**
     * The name the owner shares under, shown in place of the panel name.
     */
    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }
}
