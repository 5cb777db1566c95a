/*
 * Holds the id of the virtual device that ClientBusiness.addVirtualDev gets back from the cloud.
 */
package com.syteno.stencil.bean;

/**
 * 加到家庭里的虚拟设备
 */
public class DevVirtualAdd {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
