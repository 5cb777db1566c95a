/*
 * Model behind RoomSettingActivity's presenter. It splits a family's devices into those in a room
 * and those outside it, saves which ones stay in a room, and renames or removes a room. The two
 * default methods forward the presenter's names to moveDevicesOutOfRoom and splitRoomDevices.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;

import java.util.ArrayList;
import java.util.List;

public interface IRoomSettingModel {

    /**
     * 房间里只留下 inDataList 的设备和群组
     */
    void moveDevicesOutOfRoom(long roomId, List<DeviceInRoomBean> inDataList, List<DeviceInRoomBean> outList);

    /**
     * 把家庭的设备分成房间里的和房间外的
     */
    void splitRoomDevices(TRoomBean roomBean, long homeId, ArrayList<DeviceInRoomBean> allDevices);

    /**
     * 房间重命名
     */
    void updateRoom(TRoomBean roomBean);

    void removeRoom(TRoomBean roomBean);

    /**
     * 更新房间（presenter 调用的名字）
     */
    default void updateRoom(TRoomBean roomBean, long homeId, ArrayList<DeviceInRoomBean> allDevices) {
        splitRoomDevices(roomBean, homeId, allDevices);
    }

    /**
     * 保存房间设备（presenter 调用的名字）
     */
    default void saveRoomDevices(long roomId, List<DeviceInRoomBean> inDataList, List<DeviceInRoomBean> outList) {
        moveDevicesOutOfRoom(roomId, inDataList, outList);
    }
}
