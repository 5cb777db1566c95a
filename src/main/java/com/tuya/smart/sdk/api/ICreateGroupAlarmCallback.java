/*
 * Reports the new timer's id on success, or an error code and message.
 */
package com.tuya.smart.sdk.api;

/**
 * 群组定时创建回调，返回新定时的 id
 */
public interface ICreateGroupAlarmCallback {

    void onSuccess(int timerId);

    void onError(String errorCode, String errorMsg);
}
