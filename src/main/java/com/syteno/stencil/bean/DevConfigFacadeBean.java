/*
 * Only stores values. The caller decides between success and failure by checking failStatus, and
 * nothing here makes sure devId is set.
 */
package com.syteno.stencil.bean;

/**
 * A device as the page after pairing lists it: added (no fail status) or failed with the reason.
 */
public class DevConfigFacadeBean {
    private String devId;
    private String name;
    private String iconUrl;
    /**
     * Stays null for a device that was added. An empty string gets no special handling in this
     * class.
     */
    private String failStatus;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getFailStatus() {
        return failStatus;
    }

    public void setFailStatus(String failStatus) {
        this.failStatus = failStatus;
    }
}
