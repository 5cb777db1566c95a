/*
 * Carries one Bluetooth device's connection change: the device id and whether it is now online.
 * Both are set through the setters after construction, and toString prints them for logs.
 */
package com.syteno.stencil.event.type;

/**
 * 蓝牙设备连接状态变化事件
 */
public class BLELinkEventModel {

    private String devId;
    private boolean online;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public String toString() {
        return "BLELinkEventModel{devId='" + devId + "', online=" + online + "}";
    }
}
