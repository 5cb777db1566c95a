/*
 * Gives the added sub-device as a DeviceBean, or an error code and message.
 */
package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * mesh 子设备添加回调
 */
public interface IAddSubDevCallback {

    void onSuccess(DeviceBean deviceBean);

    void onError(String errorCode, String errorMsg);
}
