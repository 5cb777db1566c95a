/*
 * Callback for a room list request: onSuccess gets the rooms, onError a code and message.
 */
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.RoomBean;
import java.util.List;

/**
 * 房间列表回调
 */
public interface ITuyaGetRoomListCallback {

    void onSuccess(List<RoomBean> rooms);

    void onError(String errorCode, String errorMsg);
}
