/*
 * Callbacks for the room list page: the rooms to show, the results of saving the order and
 * deleting a room, a failed list load, and device data by type.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;

import java.util.List;

public interface IRoomManageView {

    void updateData(List<TRoomBean> rooms);

    void saveSuc();

    void getRoomListFail(String error, String errorCode);

    void deleteRoomSuc();

    void deleteRoomFail(String error, String errorCode);

    void saveFail(String error, String errorCode);

    void getDevTypeData(List<DeviceInRoomBean> devices);
}
