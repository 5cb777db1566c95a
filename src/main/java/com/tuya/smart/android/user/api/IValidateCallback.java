/*
 * Result of sending a verification code: onSuccess with no data, or onError with code and message.
 */
package com.tuya.smart.android.user.api;

/**
 * 验证码发送回调
 */
public interface IValidateCallback {

    void onSuccess();

    void onError(String errorCode, String errorMsg);
}
