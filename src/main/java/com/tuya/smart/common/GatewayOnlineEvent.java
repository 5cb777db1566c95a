/*
 * Pairs a gateway HgwBean with its online state for event delivery. Both fields are public and
 * have setters, so a receiver can change an event after it is created.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.hardware.bean.HgwBean;

/**
 *    网关在线事件
 */
public class GatewayOnlineEvent {

    /**
     * 网关
     */
    public HgwBean gateway;
    /**
     * 是否在线
     */
    public boolean online;

    public GatewayOnlineEvent(HgwBean hgwBean, boolean online) {
        this.gateway = hgwBean;
        this.online = online;
    }

    public HgwBean getGateway() {
        return gateway;
    }

    public void setGateway(HgwBean gateway) {
        this.gateway = gateway;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
