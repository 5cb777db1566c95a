/*
 * Lazily built reverse index from device id to the ids of the groups that contain it, made by
 * scanning every home's group list in the home cache. refresh discards the index, and the next
 * getGroupIds rebuilds it. Both methods are synchronized on the class, so a rebuild is never seen
 * half done.
 */
package com.tuya.smart.common;

import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备在哪些群组里：从缓存的家庭群组建出的索引，群组成员变了以后 refresh
 */
public final class DeviceGroupCache {

    /**
     * Null means stale; the index is rebuilt on the first lookup.
     */
    private static Map<String, List<Long>> index;

    private DeviceGroupCache() {
    }

    public static synchronized void refresh() {
        index = null;
    }

    public static synchronized List<Long> getGroupIds(String devId) {
        if (index == null) {
            index = new HashMap<>();
            for (HomeBean home : TuyaHomeRelationCacheManager.getInstance().getHomeList()) {
                if (home.getGroupList() == null) {
                    continue;
                }
                for (GroupBean group : home.getGroupList()) {
                    if (group.getDeviceBeans() == null) {
                        continue;
                    }
                    for (DeviceBean device : group.getDeviceBeans()) {
                        List<Long> ids = index.get(device.getDevId());
                        if (ids == null) {
                            ids = new ArrayList<>();
                            index.put(device.getDevId(), ids);
                        }
                        // A device in two groups gets both ids, in scan order.
                        ids.add(group.getId());
                    }
                }
            }
        }
        List<Long> ids = index.get(devId);
        // Returns a copy, so callers can iterate while the index is refreshed; an unknown device
        // yields an empty list, never null.
        return ids == null ? new ArrayList<Long>() : new ArrayList<>(ids);
    }
}
