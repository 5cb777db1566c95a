/*
 * Events of a pairing run: start and end, a Wi-Fi error code, a found device id, and bind and
 * activation results.
 */
package com.tuya.smart.home.sdk.api.config;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * 配网过程的事件
 */
public interface IConnectListener {

    void onConfigStart();

    void onConfigEnd();

    void onWifiError(String errorCode);

    void onDeviceFind(String gwDevId);

    void onDeviceBindSuccess(DeviceBean response);

    void onActiveSuccess(DeviceBean bean);

    void onActiveError(String errorCode, String errorMsg);
}
