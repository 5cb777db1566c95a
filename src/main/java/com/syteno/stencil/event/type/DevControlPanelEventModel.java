/*
 * Holds one gateway id, fixed at construction, for whoever opens the control panel.
 */
package com.syteno.stencil.event.type;

/**
 * 请求打开设备控制面板，携带设备（网关）id
 */
public class DevControlPanelEventModel {

    private final String gwId;

    public DevControlPanelEventModel(String gwId) {
        this.gwId = gwId;
    }

    public String getGwId() {
        return gwId;
    }
}
