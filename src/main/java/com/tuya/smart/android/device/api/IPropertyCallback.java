package com.tuya.smart.android.device.api;

/**
 * 设备属性回调
 */
public interface IPropertyCallback<T> {

    void onSuccess(T result);

    void onError(String errorCode, String errorMsg);
}
