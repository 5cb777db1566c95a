/*
 * Synchronous lookups into home data already loaded in memory. The getters return beans by home,
 * device, group, product, gateway or mesh id. queryDev and the LAN discovery pair report through
 * callbacks instead.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaSearchDeviceListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.List;
import java.util.Map;

/**
 * 已加载家庭的设备、群组、房间数据（内存缓存）
 */
public interface ITuyaHomeDataManager {

    HomeBean getHomeBean(long homeId);

    List<DeviceBean> getHomeDeviceList(long homeId);

    DeviceBean getDeviceBean(String devId);

    /**
     * Returns a DeviceRespBean, a different type from the DeviceBean that getDeviceBean returns
     * for the same devId.
     */
    DeviceRespBean getDevRespBean(String devId);

    RoomBean getDeviceRoomBean(String devId);

    GroupBean getGroupBean(long groupId);

    RoomBean getGroupRoomBean(long groupId);

    List<DeviceBean> getGroupDeviceList(long groupId);

    ProductBean getProductBean(String productId);

    Map<String, SchemaBean> getSchema(String devId);

    /**
     * Takes a gateway id and returns the DeviceBean list held under it.
     */
    List<DeviceBean> getSubDeviceBean(String gwId);

    List<DeviceBean> getMeshDeviceList(String meshId);

    List<GroupBean> getMeshGroupList(String meshId);

    /**
     * Unlike getDeviceBean, this delivers its result asynchronously through the callback.
     */
    void queryDev(String devId, ITuyaDataCallback<DeviceBean> callback);

    /**
     * Tells the listener of each device the LAN discovery hears from, until unregistered.
     */
    void discoveredLanDevice(ITuyaSearchDeviceListener listener);

    /**
     * Counterpart of discoveredLanDevice; pass the same listener object to stop its notifications.
     */
    void unRegisterDiscoveredLanDeviceListener(ITuyaSearchDeviceListener listener);
}
