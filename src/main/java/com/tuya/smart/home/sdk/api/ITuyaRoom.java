/*
 * Operations on one room. None of the methods takes a room id, so the room is fixed by the object:
 * renaming, moving single devices or groups in and out, and a batch move.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * 一个房间：改名，放入或移出设备、群组
 */
public interface ITuyaRoom {

    void updateRoom(String name, IResultCallback callback);

    void addDevice(String devId, IResultCallback callback);

    void removeDevice(String devId, IResultCallback callback);

    void addGroup(long groupId, IResultCallback callback);

    void removeGroup(long groupId, IResultCallback callback);

    /**
     * Batch form: each DeviceAndGroupInRoomBean names a device or a group, with its type field
     * telling which.
     */
    void moveDevGroupListFromRoom(List<DeviceAndGroupInRoomBean> list, IResultCallback callback);
}
