/*
 * A done-or-failed callback; failure gives a string code and a message.
 */
package com.tuya.smart.sdk.api;

/**
 * 操作结果回调，成功不带数据
 */
public interface IResultCallback {

    void onSuccess();

    void onError(String errorCode, String errorMsg);
}
