/*
 * Has the same two methods as IResultCallback, as a separate type.
 */
package com.tuya.smart.sdk.api;

/**
 * 操作结果回调
 */
public interface IResultStatusCallback {

    void onSuccess();

    void onError(String errorCode, String errorMsg);
}
