/*
 * Result of a logout: onSuccess with no data, or onError with code and message.
 */
package com.tuya.smart.android.user.api;

/**
 * 登出回调
 */
public interface ILogoutCallback {

    void onSuccess();

    void onError(String errorCode, String errorMsg);
}
