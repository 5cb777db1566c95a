/*
 * Plain holder for one entry of the device-type catalogue, filled through its setters and read by
 * the pairing pages and by DeviceTypeBeanWrapper. No field is checked or given a default, so any
 * of them may be null, and capability stays 0 until it is set.
 */
package com.tuya.smart.tuyaconfig.base.bean;

import com.syteno.stencil.bean.DeviceTypeConfigBean;

/**
 * One entry of the cloud's catalogue of device types to add. The capability tells how the type
 * pairs: 4 GPRS, 1024 Bluetooth, 4096 Zigbee sub-device, 4097 Zigbee gateway, any other value Wi-Fi
 * (EZ / AP). display holds the texts and links of the pairing tips.
 */
public class DeviceTypeBean {
    private String name;
    private String iconUrl;
    /**
     * 0 when unset. That value falls under the "any other value" case, so an unset type reads as
     * Wi-Fi.
     */
    private int capability;
    private String category;
    /**
     * A non-empty pid makes DeviceTypeBeanWrapper mark the type "oem" when the wrapper is built.
     */
    private String pid;
    private DeviceTypeConfigBean display;
    /** The device's uuid, when the type comes from a device's own QR code. */
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public DeviceTypeConfigBean getDisplay() {
        return display;
    }

    public void setDisplay(DeviceTypeConfigBean display) {
        this.display = display;
    }
}
