/*
 * Looks up a device, including a gateway, by id in the shared home data held by HomeDataManager;
 * the singleton holds no state of its own.
 */
package com.tuya.smart.common;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * 子设备找它的父设备（网关）：网关也是家里的设备
 */
public class SubDeviceManager {

    private static final SubDeviceManager INSTANCE = new SubDeviceManager();

    public static SubDeviceManager getInstance() {
        return INSTANCE;
    }

    public DeviceBean getDevice(String devId) {
        return HomeDataManager.getInstance().getDeviceBean(devId);
    }
}
