/*
 * Bean for what the current user shares with one person: the remark name, the name without the
 * remark, and the shared devices as DeviceShareBean entries. It mirrors
 * ShareReceivedUserDetailBean, for the opposite direction.
 */
package com.tuya.smart.home.sdk.bean;

import java.util.List;

/**
 * 我分享给某人的详情
 */
public class ShareSentUserDetailBean {
    private String remarkName;
    private String nameWithoutRemark;
    /**
     * List reference stored and returned as is; null until set.
     */
    private List<DeviceShareBean> devices;

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getNameWithoutRemark() {
        return nameWithoutRemark;
    }

    public void setNameWithoutRemark(String nameWithoutRemark) {
        this.nameWithoutRemark = nameWithoutRemark;
    }

    public List<DeviceShareBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceShareBean> devices) {
        this.devices = devices;
    }
}
