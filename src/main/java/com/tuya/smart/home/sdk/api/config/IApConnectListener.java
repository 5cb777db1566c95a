/*
 * Events of AP-mode pairing: device connect and disconnect by id, config and active-command
 * results with int error codes, and activation and binding, which carry a DeviceBean on success.
 */
package com.tuya.smart.home.sdk.api.config;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * AP 配网（设备热点）过程的事件
 */
public interface IApConnectListener {

    void onDeviceConnect(String devId);

    void onDeviceDisconnect(String devId);

    void onConfigSuccess();

    void onConfigError(int error);

    void onActiveCommandError(int error);

    void onActiveCommandSuccess();

    void onActiveSuccess(DeviceBean bean);

    void onDeviceBindSuccess(DeviceBean response);

    void onActiveError(String errorCode, String errorMsg);
}
