/*
 * Callback for one room: onSuccess gets the RoomBean, onError a code and message.
 */
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.RoomBean;

/**
 * 房间结果回调
 */
public interface ITuyaRoomResultCallback {

    void onSuccess(RoomBean roomBean);

    void onError(String errorCode, String errorMsg);
}
