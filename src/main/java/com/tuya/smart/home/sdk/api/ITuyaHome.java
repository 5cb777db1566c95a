/*
 * A per-home handle that extends HomeController. Apart from a few abstract methods, most members
 * are defaults that forward to HomeController methods under other names, so renaming a method on
 * either side breaks the other. Listener registration goes through HomeSessionManager, keyed by
 * the home id that TuyaHomeSdk.newHomeInstance bound to this object.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.common.HomeController;
import com.tuya.smart.common.HomeSessionManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

/**
 * 一个家庭：详情、房间、群组和状态监听（实现为 HomeModel）
 */
public interface ITuyaHome extends HomeController {

    /**
     * 缓存里的家庭，没有时为 null
     */
    HomeBean getCurrentHome();

    void refreshHome(ITuyaHomeResultCallback callback);

    void createGroup(String productId, String name, List<String> devIds, ITuyaResultCallback<Long> callback);

    void onDestroy();

    /**
     * 从云端取家庭详情（房间、设备、群组）并更新缓存
     */
    default void getHomeDetail(ITuyaHomeResultCallback callback) {
        refreshHome(callback);
    }

    default void getHomeLocalCache(ITuyaHomeResultCallback callback) {
        // Uses queryHome, which is a different call from the refreshHome behind getHomeDetail.
        queryHome(callback);
    }

    default HomeBean getHomeBean() {
        return getCurrentHome();
    }

    default void dismissHome(IResultCallback callback) {
        // dismissHome and removeHome are one operation under two names.
        removeHome(callback);
    }

    default void removeRoom(long roomId, IResultCallback callback) {
        // Forwards to removeRoom2 rather than to itself. Calling removeRoom here would recurse
        // without end.
        removeRoom2(roomId, callback);
    }

    default void sortRoom(List<Long> roomIds, IResultCallback callback) {
        // Passes the id list on unchanged to sortRooms.
        sortRooms(roomIds, callback);
    }

    default void queryRoomList(ITuyaGetRoomListCallback callback) {
        getRoomList(callback);
    }

    default List<RoomBean> queryRoomInfoByDevice(List<DeviceBean> devices) {
        return getRoomsByDevices(devices);
    }

    default void queryDeviceListToAddGroup(String productId, ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        getGroupDeviceList(productId, callback);
    }

    default void registerHomeStatusListener(ITuyaHomeStatusListener listener) {
        // Looks up this object's home id in HomeSessionManager on every call. Registering and
        // unregistering must resolve the same id for the listener to be removed.
        HomeSessionManager.getInstance().addListener(HomeSessionManager.getInstance().getHomeId(this), listener);
    }

    default void unRegisterHomeStatusListener(ITuyaHomeStatusListener listener) {
        HomeSessionManager.getInstance().removeListener(HomeSessionManager.getInstance().getHomeId(this), listener);
    }
}
