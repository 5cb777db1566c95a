package com.tuya.smart.common;

import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

/**
 * Operations scoped to one home, fixed when the implementation is created. Callbacks may be null
 * in HomeModel.
 */
public interface HomeController {
    /**
     * 查询当前家庭
     *
     * @param callback
     */
    void queryHome(ITuyaHomeResultCallback callback);
    /**
     * 更新home
     *
     * @param name
     * @param lon
     * @param lat
     * @param geoName
     * @param callback
     */
    void updateHome(String name, double lon, double lat, String geoName,
                           IResultCallback callback);
    /**
     * 删除当前家庭
     *
     * @param callback
     */
    void removeHome(IResultCallback callback);
    /**
     * 批量删除家庭
     *
     * @param homeIds
     * @param callback
     */
    void removeHomes(List<Long> homeIds, IResultCallback callback);
    /**
     * 在当前家庭中创建一个房间
     *
     * @param roomName
     * @param callback
     */
    void addRoom(String roomName, ITuyaRoomResultCallback callback);

    /**
     * 删除房间
     *
     * @param roomId
     * @param callback
     */
    void removeRoom2(final long roomId, final IResultCallback callback);

    /**
     * 房间排序
     *
     * @param roomIds
     * @param callback
     */
    void sortRooms(List<Long> roomIds, IResultCallback callback);

    /**
     * 获取当前家庭中的房间列表
     *
     * @param callback
     */
    void getRoomList(ITuyaGetRoomListCallback callback);

    /**
     * 通过设备列表，获取房间列表，只返回每个设备对应的房间，没有就跳过。
     * @param deviceBeen
     * @return
     */
    List<RoomBean> getRoomsByDevices(List<DeviceBean> deviceBeen);

    /**
     * 查询群组设备列表
     *
     * @param productId 产品ID
     * @param callback
     */
    void getGroupDeviceList(String productId, ITuyaResultCallback<List<GroupDeviceBean>> callback);
}
