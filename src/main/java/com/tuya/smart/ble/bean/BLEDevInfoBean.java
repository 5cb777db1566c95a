/*
 * Holds a device's self-reported information, fixed when it is built. All three strings come
 * through the constructor, there are no setters, and nothing is parsed or checked.
 */
package com.tuya.smart.ble.bean;

/**
 * What a connected device says of itself: its firmware and protocol versions and its product.
 */
public class BLEDevInfoBean {

    private String deviceVersionString;

    private String protocalVersionString;

    private String productKey;

    public BLEDevInfoBean(String deviceVersionString, String protocalVersionString, String productKey) {
        this.deviceVersionString = deviceVersionString;
        this.protocalVersionString = protocalVersionString;
        this.productKey = productKey;
    }

    public String getDeviceVersionString() {
        return deviceVersionString;
    }

    public String getProtocalVersionString() {
        return protocalVersionString;
    }

    public String getProductKey() {
        return productKey;
    }
}
