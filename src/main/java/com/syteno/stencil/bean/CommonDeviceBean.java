/*
 * Carries only the device id that StencilClientBusiness.deviceBind reads back from the cloud's
 * reply.
 */
package com.syteno.stencil.bean;

/**
 * 扫码绑定、激活后云端返回的设备
 */
public class CommonDeviceBean {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
