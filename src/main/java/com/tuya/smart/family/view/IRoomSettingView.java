/*
 * Callbacks that RoomSettingActivity implements: the split device lists, save success or error,
 * and the result of a room update.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.DeviceInRoomBean;

import java.util.List;

public interface IRoomSettingView {

    /**
     * 房间里的设备和不在房间里的设备
     */
    void updateData(List<DeviceInRoomBean> inRoom, List<DeviceInRoomBean> outRoom);

    void saveSuc();

    void saveError(String error);

    void updateRoomSuc();
}
