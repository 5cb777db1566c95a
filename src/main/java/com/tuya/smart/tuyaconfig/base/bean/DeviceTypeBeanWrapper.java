/*
 * Wraps a DeviceTypeBean for list display. The constructor fixes its kind once, from the pid, and
 * setType can override it later. The name and icon are read through from the wrapped bean.
 */
package com.tuya.smart.tuyaconfig.base.bean;

/**
 * A device type as the lists show it; type is "oem" for a type of one product (its pid goes to the
 * pairing token), "std" otherwise.
 */
public class DeviceTypeBeanWrapper {
    private final DeviceTypeBean typeBean;
    private String type = "std";

    public DeviceTypeBeanWrapper(DeviceTypeBean typeBean) {
        this.typeBean = typeBean;
        // A null or "" pid keeps "std", and any non-empty pid gives "oem". The kind is not worked
        // out again if the bean's pid changes later.
        if (typeBean != null && typeBean.getPid() != null && !typeBean.getPid().isEmpty()) {
            type = "oem";
        }
    }

    public DeviceTypeBean getTypeBean() {
        return typeBean;
    }

    public String getName() {
        return typeBean.getName();
    }

    public String getIconUrl() {
        // A missing icon URL comes back as "", so callers of this method never get null.
        return typeBean.getIconUrl() == null ? "" : typeBean.getIconUrl();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
