/*
 * Gives the token string on success, or an error code and message.
 */
package com.tuya.smart.sdk.api;

/**
 * 配网 token 回调
 */
public interface ITuyaActivatorGetToken {

    void onSuccess(String token);

    void onFailure(String errorCode, String errorMsg);
}
