/*
 * Result of a password reset: onSuccess with no data, or onError with code and message.
 */
package com.tuya.smart.android.user.api;

/**
 * 重置密码回调
 */
public interface IResetPasswordCallback {

    void onSuccess();

    void onError(String errorCode, String errorMsg);
}
