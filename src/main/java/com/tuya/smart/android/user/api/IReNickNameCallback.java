/*
 * Result of a nickname change: onSuccess with no data, or onError with code and message.
 */
package com.tuya.smart.android.user.api;

/**
 * 修改昵称回调
 */
public interface IReNickNameCallback {

    void onSuccess();

    void onError(String errorCode, String errorMsg);
}
