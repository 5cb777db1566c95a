/*
 * Gives the new mesh group's long id, or an error code and message.
 */
package com.tuya.smart.sdk.api.bluemesh;

/**
 * mesh 群组创建回调
 */
public interface IAddGroupCallback {

    void onSuccess(long groupId);

    void onError(String errorCode, String errorMsg);
}
