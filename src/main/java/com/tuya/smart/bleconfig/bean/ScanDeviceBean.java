/*
 * Plain data holder for one device found by a BLE scan, filled through setters and shown by the
 * device list adapter. Fields default to null, except isbind, which starts false and changes only
 * through its setter.
 */
package com.tuya.smart.bleconfig.bean;

import android.text.TextUtils;

/**
 * 蓝牙逻辑发现设备后的 对象转换
 */

public class ScanDeviceBean{
    /**
     * 设备id
     */
    String id;
    /**
     * 设备名称
     */
    String name;
    String providerName;
    String data;
    /**
     * 配网协议 通过 这个 WiFi ble bt zigbee
     */
    String configType;
    /**
     * 产品ID
     */
    String productId;
    /**
     * 配网相关
     */
    String configAction;

    /**
     * 是否已经绑定
     */
    boolean isbind = false;

    public boolean getIsbind() {
        return isbind;
    }

    public void setIsbind(boolean isbind) {
        this.isbind = isbind;
    }

    /**
     * Never returns null: a null or empty name comes back as "", so callers such as the list
     * adapter need no null check. toString still prints the raw field, which may be null.
     */
    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public String getId() {
        return id;
    }

    public void setId(String parmId) {
        this.id = parmId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String name) {
        providerName = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String d) {
        data = d;
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String type) {
        configType = type;
    }

    public String getConfigAction() {
        return configAction;
    }

    public void setConfigAction(String action) {
        configAction = action;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        return "ScanDeviceBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", providerName='" + providerName + '\'' +
                ", data='" + data + '\'' +
                ", configType='" + configType + '\'' +
                ", productId='" + productId + '\'' +
                ", configAction='" + configAction + '\'' +
                ", isbind=" + isbind +
                '}';
    }
}
