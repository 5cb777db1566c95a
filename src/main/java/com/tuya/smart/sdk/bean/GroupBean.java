/*
 * Holds one device group as a plain mutable record, with a getter and setter per field that store
 * and return the value as given. Nothing is validated, copied or derived, and every field keeps
 * its Java default (0, false or null) until it is set. The group's devices are DeviceBean objects
 * in deviceBeans, and its data points sit in dps, keyed by string.
 */
package com.tuya.smart.sdk.bean;

import java.util.List;
import java.util.Map;

/**
 * 一个设备群组
 */
public class GroupBean {
    private long id;
    private String name;
    private int type;
    private String iconUrl;
    private String productId;
    private String category;
    /**
     * Kept by reference: setDeviceBeans stores the caller's list and getDeviceBeans hands back
     * that same list, so edits made through either side show in the bean; it is null until set.
     */
    private List<DeviceBean> deviceBeans;
    /**
     * Set on its own and never counted from deviceBeans, so nothing here keeps the two in step; a
     * group can report a count while its list is null or of another size.
     */
    private int deviceNum;
    private boolean share;
    private String meshId;
    private String localId;
    private String localKey;
    private String pv;
    /**
     * Shared by reference like deviceBeans; its values are untyped Objects, so a reader must cast
     * each one to the type it expects.
     */
    private Map<String, Object> dps;
    private int displayOrder;
    private long time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<DeviceBean> getDeviceBeans() {
        return deviceBeans;
    }

    public void setDeviceBeans(List<DeviceBean> deviceBeans) {
        this.deviceBeans = deviceBeans;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
