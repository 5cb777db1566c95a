/*
 * Result of an account security check: onSuccess with no data, or onError with code and message.
 */
package com.tuya.smart.android.user.api;

/**
 * 账号安全校验回调
 */
public interface ICheckAccountCallback {

    void onSuccess();

    void onError(String errorCode, String errorMsg);
}
