/*
 * Generic callback: onSuccess gets a result of type T, onError a code and message.
 */
package com.tuya.smart.home.sdk.callback;

/**
 * 带数据的结果回调
 */
public interface ITuyaResultCallback<T> {

    void onSuccess(T result);

    void onError(String errorCode, String errorMsg);
}
