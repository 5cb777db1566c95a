/*
 * Applies cloud-reported device and group changes to the cached beans in HomeDataManager and the
 * home cache. It then broadcasts a model object through MqttListenerRegistry so that monitors such
 * as DeviceMonitor hear about the change. Data-point reports merge into the bean's dps map. A
 * removal strips the device from groups, home lists and rooms, and notifies home listeners only
 * for homes that held it.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 云端报来的设备、群组变化：先改缓存里的 bean，再按推送的方式（MqttListenerRegistry）告诉监听者
 */
public final class DeviceEventHandler {

    private DeviceEventHandler() {
    }

    /**
     * 设备报上来的数据点，只有值变了的才推给监听者；都没变时返回 false
     */
    public static boolean onDpsReported(String devId, JSONObject dps, boolean onlyChanged) {
        if (dps == null || dps.isEmpty()) {
            return false;
        }
        // Collects only the entries to push; the cache below still receives every reported entry.
        JSONObject changed = new JSONObject();
        DeviceBean device = HomeDataManager.getInstance().getDeviceBean(devId);
        Map<String, Object> cached = device == null ? null : device.getDps();
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            Object old = cached == null ? null : cached.get(entry.getKey());
            // With onlyChanged, an entry is kept when it is new or its value differs. For example,
            // cached {1:true} and reported {1:true, 2:5} pushes only {2:5}. A null cached value
            // always counts as changed.
            if (!onlyChanged || old == null || !old.equals(entry.getValue())) {
                changed.put(entry.getKey(), entry.getValue());
            }
        }
        // For an unknown device the changed dps are still pushed, but nothing is cached.
        if (device != null) {
            if (cached == null) {
                cached = new HashMap<>();
                device.setDps(cached);
            }
            cached.putAll(dps);
        }
        if (changed.isEmpty()) {
            return false;
        }
        // Device updates carry group id 0; the group updates below carry a null devId.
        MqttListenerRegistry.getInstance().dispatch(new DpUpdateModel(devId, 0, changed.toJSONString()));
        return true;
    }

    public static void onGroupDpsReported(long groupId, JSONObject dps) {
        if (dps == null || dps.isEmpty()) {
            return;
        }
        GroupBean group = HomeDataManager.getInstance().getGroupBean(groupId);
        if (group != null) {
            if (group.getDps() == null) {
                group.setDps(new HashMap<String, Object>());
            }
            group.getDps().putAll(dps);
        }
        // Group reports are pushed whole, with no comparison against the cache.
        MqttListenerRegistry.getInstance().dispatch(new DpUpdateModel(null, groupId, dps.toJSONString()));
    }

    public static void onDeviceRenamed(String devId, String name) {
        DeviceBean device = HomeDataManager.getInstance().getDeviceBean(devId);
        if (device != null) {
            device.setName(name);
        }
        MqttListenerRegistry.getInstance().dispatch(new DeviceEventModel(devId, DeviceEventModel.TYPE_INFO_UPDATE));
    }

    /**
     * 设备从家庭、房间和它所在的群组里拿掉，再告诉设备和家庭的监听者
     */
    public static void onDeviceRemoved(String devId) {
        // 家庭详情重新取过后索引可能是旧的
        DeviceGroupCache.refresh();
        // Looks up the device's groups while the group lists still contain it, and before the home
        // lists are edited.
        for (Long groupId : DeviceGroupCache.getGroupIds(devId)) {
            HomeDataManager.getInstance().removeDevFromGroup(groupId, devId);
        }
        for (HomeBean home : TuyaHomeRelationCacheManager.getInstance().getHomeList()) {
            // Non-short-circuit | so the shared list is cleaned even when the owned list already
            // matched.
            boolean removed = remove(home.getDeviceList(), devId) | remove(home.getSharedDeviceList(), devId);
            if (home.getRooms() != null) {
                for (RoomBean room : home.getRooms()) {
                    remove(room.getDeviceList(), devId);
                }
            }
            // Removal from a room alone does not trigger the home listeners.
            if (removed) {
                for (ITuyaHomeStatusListener listener : HomeSessionManager.getInstance().getListeners(home.getHomeId())) {
                    listener.onDeviceRemoved(devId);
                }
            }
        }
        // Group membership just changed, so the index is dropped and rebuilt lazily on the next
        // lookup.
        DeviceGroupCache.refresh();
        MqttListenerRegistry.getInstance().dispatch(new DeviceEventModel(devId, DeviceEventModel.TYPE_REMOVED));
    }

    /**
     * Removes every matching entry, not only the first, and returns whether any was removed; a
     * null list counts as nothing removed.
     */
    private static boolean remove(List<DeviceBean> devices, String devId) {
        boolean removed = false;
        if (devices != null) {
            Iterator<DeviceBean> it = devices.iterator();
            while (it.hasNext()) {
                if (devId.equals(it.next().getDevId())) {
                    it.remove();
                    removed = true;
                }
            }
        }
        return removed;
    }
}
