/*
 * Reports each found device by devId with its DeviceActiveEnum state.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.enums.DeviceActiveEnum;

/**
 * 局域网发现设备
 */
public interface ITuyaSearchDeviceListener {

    void onDeviceFind(String devId, DeviceActiveEnum activeEnum);
}
