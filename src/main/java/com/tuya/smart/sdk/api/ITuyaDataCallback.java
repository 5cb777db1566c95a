/*
 * Generic result callback, where onSuccess receives a value of type T.
 */
package com.tuya.smart.sdk.api;

/**
 * 带数据的结果回调
 */
public interface ITuyaDataCallback<T> {

    void onSuccess(T result);

    void onError(String errorCode, String errorMsg);
}
