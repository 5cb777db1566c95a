/*
 * Activation reports errors, a DeviceBean on success, and named steps with untyped data.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * 配网过程回调
 */
public interface ITuyaSmartActivatorListener {

    void onError(String errorCode, String errorMsg);

    void onActiveSuccess(DeviceBean devResp);

    void onStep(String step, Object data);
}
