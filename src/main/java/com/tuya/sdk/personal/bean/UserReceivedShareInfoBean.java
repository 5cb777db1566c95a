/*
 * Holds the detail of one received share relation: the remark name, the sharer's name and the
 * devices shared.
 */
package com.tuya.sdk.personal.bean;

import com.tuya.smart.home.sdk.bean.DeviceShareBean;

import java.util.List;

/**
 * 共享给我的一条关系的详情：共享人和他共享给我的设备
 */
public class UserReceivedShareInfoBean {
    private String remarkName;
    private String name;
    /**
     * Null until set; the setter stores the caller's list and the getter returns that same object,
     * so edits through either change this bean.
     */
    private List<DeviceShareBean> devices;

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DeviceShareBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceShareBean> devices) {
        this.devices = devices;
    }
}
