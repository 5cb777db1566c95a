/*
 * Two-way result callback: a typed value on success, or an error code and message.
 */
package com.tuya.smart.common;

/**
 * 家庭模块内部的结果回调
 */
public interface HomeResultCallback<T> {

    void onSuccess(T result);

    void onError(String errorCode, String errorMsg);
}
