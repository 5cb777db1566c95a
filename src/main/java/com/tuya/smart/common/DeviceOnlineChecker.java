/*
 * Online-state checks for each device kind; each takes the actual online state as a boxed Boolean,
 * which may be null.
 */
package com.tuya.smart.common;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * 按设备种类（mesh、Zigbee 子设备、网关）判断设备是否在线
 */
public interface DeviceOnlineChecker {

    /**
     * 是否本地（局域网或蓝牙）在线
     */
    Boolean getOnlineState(DeviceBean deviceBean, Boolean actualOnlineState);

    boolean isOnline(DeviceBean deviceBean, Boolean actualOnlineState);

    boolean isMeshCloudOnline(DeviceBean device);
}
