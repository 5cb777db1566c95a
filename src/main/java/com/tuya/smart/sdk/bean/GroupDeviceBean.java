/*
 * Pairs one DeviceBean with a checked flag, which the class comment ties to the device already
 * being in the group; checked is false until set.
 */
package com.tuya.smart.sdk.bean;

/**
 * 可加入群组的设备及其是否已在群组中
 */
public class GroupDeviceBean {
    private DeviceBean deviceBean;
    private boolean checked;

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
