/*
 * Bean for one user in a share relation, as returned by the ITuyaHomeDeviceShare queries. It holds
 * the relation's memeberId, user and remark names, mobile, icon and home id.
 */
package com.tuya.smart.home.sdk.bean;

/**
 * 分享关系中的一个用户
 */
public class SharedUserInfoBean {
    /**
     * Spelled memeberId in the field and its accessors; renaming either changes the bean property
     * name that reflection-based code sees.
     */
    private long memeberId;
    private String userName;
    private String remarkName;
    private String mobile;
    private String iconUrl;
    /**
     * homeId is 0 when unset.
     */
    private long homeId;

    public long getMemeberId() {
        return memeberId;
    }

    public void setMemeberId(long memeberId) {
        this.memeberId = memeberId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }
}
