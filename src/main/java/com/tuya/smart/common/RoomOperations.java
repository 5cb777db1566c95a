package com.tuya.smart.common;

import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * Description : 房间相关操作
 */
public interface RoomOperations {

    /**
     * Room operations addressed by id, name or list. The callbacks report completion only, except
     * addRoom, which returns the room.
     */
    void removeRoom(Long id, IResultCallback callback);

    /**
     * Accepts an untyped room object, so its expected type is not enforced at compile time.
     */
    void updateRoom(Object room, IResultCallback callback);


    /**
     * 添加房间
     *
     * @param roomName
     * @param roomId
     */
    void addRoom(String roomName, long roomId, ITuyaRoomResultCallback callback);

    /**
     * 根据房间名字添加房间
     *
     * @param roomName
     */
    void addRoomByName(String roomName, IResultCallback callback);

    /**
     * 添加房间列表
     *
     * @param roomName
     */
    void addRooms(List<String> roomName, IResultCallback callback);

    /**
     * 通过房间id删除房间
     *
     * @param roomId
     */
    void deleteRoom(Long roomId, IResultCallback callback);

    /**
     * 通过房间名字删除房间
     *
     * @param roomName
     */
    void deleteRoomByName(String roomName, IResultCallback callback);

    /**
     * 批量删除房间
     */
    void deleteRooms(List<Long> roomIds, IResultCallback callback);

    /**
     * 更新房间名字
     *
     * @param roomName
     */
    void setRoomName(String roomName, IResultCallback callback);

    /**
     * 设置房间设备和群组
     *
     * @param devices
     * @param callback
     */
    void setRoomDevices(List<DeviceAndGroupInRoomBean> devices, IResultCallback callback);

    /**
     * 清空所有房间
     *
     * @param callback
     */
    void clearRooms(IResultCallback callback);
}
