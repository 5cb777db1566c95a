/*
 * Answers home, device, group, room, product and schema queries from the home relation cache. It
 * also edits group membership in that cache in place. List lookups build new lists, so callers can
 * change a result without touching the cache, while single-bean lookups return the cached object
 * itself. A device missing from the cache falls through to the cloud in queryDev. LAN discovery
 * runs one EventListenerManager per registered listener, kept in lanSearches until unregistered.
 * Every group edit ends with DeviceGroupCache.refresh, and removeGroup also notifies the home's
 * status listeners held by HomeSessionManager.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import android.text.TextUtils;

import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaSearchDeviceListener;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.enums.DeviceActiveEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.HgwActiveState;

/**
 * getDataInstance() 的实现：都从 TuyaHomeRelationCacheManager 里读
 */
public class HomeDataManager implements ITuyaHomeDataManager {

    /**
     * Single shared instance; HomePluginImpl hands out this same object.
     */
    private static final HomeDataManager INSTANCE = new HomeDataManager();

    public static HomeDataManager getInstance() {
        return INSTANCE;
    }

    /** LAN discovery listeners and what hears the found gateways for each */
    private final Map<ITuyaSearchDeviceListener, EventListenerManager> lanSearches = new ConcurrentHashMap<>();

    /**
     * Looked up on every call rather than stored, so each query reads the cache manager's current
     * instance.
     */
    private static TuyaHomeRelationCacheManager cache() {
        return TuyaHomeRelationCacheManager.getInstance();
    }

    @Override
    public HomeBean getHomeBean(long homeId) {
        return cache().getHomeBean(homeId);
    }

    @Override
    public List<DeviceBean> getHomeDeviceList(long homeId) {
        HomeBean home = cache().getHomeBean(homeId);
        List<DeviceBean> devices = new ArrayList<>();
        // A missing home, or a home with no device list, gives an empty list, never null.
        if (home != null && home.getDeviceList() != null) {
            devices.addAll(home.getDeviceList());
        }
        return devices;
    }

    @Override
    public DeviceBean getDeviceBean(String devId) {
        return devId == null ? null : cache().getDeviceBean(devId);
    }

    @Override
    public DeviceRespBean getDevRespBean(String devId) {
        DeviceBean device = getDeviceBean(devId);
        if (device == null) {
            return null;
        }
        // Only id, name and data points are copied; a device without data points gets an empty
        // map, so callers need no null check.
        DeviceRespBean resp = new DeviceRespBean();
        resp.setDevId(device.getDevId());
        resp.setName(device.getName());
        resp.setDps(device.getDps() != null ? device.getDps() : new HashMap<String, Object>());
        return resp;
    }

    @Override
    public RoomBean getDeviceRoomBean(String devId) {
        // Two lookups: first the home holding the device, then the room inside that home; if
        // either is missing, the result is null.
        HomeBean home = cache().getHomeByDevice(devId);
        return home == null ? null : cache().getRoomBeanBydevice(home.getHomeId(), devId);
    }

    @Override
    public GroupBean getGroupBean(long groupId) {
        return cache().getGroupBean(groupId);
    }

    @Override
    public RoomBean getGroupRoomBean(long groupId) {
        return cache().getRoomBeanByGroup(groupId);
    }

    @Override
    public List<DeviceBean> getGroupDeviceList(long groupId) {
        GroupBean group = getGroupBean(groupId);
        List<DeviceBean> devices = new ArrayList<>();
        if (group != null && group.getDeviceBeans() != null) {
            devices.addAll(group.getDeviceBeans());
        }
        return devices;
    }

    @Override
    public ProductBean getProductBean(String productId) {
        // Scans every cached home, owned devices before shared ones, and returns the product bean
        // of the first device whose product id matches. Devices without a product bean are
        // skipped, and no match gives null.
        for (HomeBean home : cache().getHomeList()) {
            // 共享来的群组的产品只在共享来的设备里
            for (List<DeviceBean> devices : new List[]{home.getDeviceList(), home.getSharedDeviceList()}) {
                if (devices == null) {
                    continue;
                }
                for (DeviceBean device : devices) {
                    if (TextUtils.equals(productId, device.getProductId()) && device.getProductBean() != null) {
                        return device.getProductBean();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public Map<String, SchemaBean> getSchema(String devId) {
        DeviceBean device = getDeviceBean(devId);
        return device == null ? null : device.getSchemaMap();
    }

    /**
     * 网关下的子设备：meshId 是网关 id 的设备
     */
    @Override
    public List<DeviceBean> getSubDeviceBean(String gwId) {
        // Same result as getMeshDeviceList, with the gateway id used as the mesh id.
        return getMeshDeviceList(gwId);
    }

    @Override
    public List<DeviceBean> getMeshDeviceList(String meshId) {
        List<DeviceBean> devices = new ArrayList<>();
        for (HomeBean home : cache().getHomeList()) {
            if (home.getDeviceList() == null) {
                continue;
            }
            for (DeviceBean device : home.getDeviceList()) {
                // The device whose own id equals the mesh id is left out. For mesh id g1, a device
                // with devId g1 is skipped, while one with devId d2 and meshId g1 is kept.
                if (TextUtils.equals(meshId, device.getMeshId()) && !TextUtils.equals(meshId, device.getDevId())) {
                    devices.add(device);
                }
            }
        }
        return devices;
    }

    @Override
    public List<GroupBean> getMeshGroupList(String meshId) {
        List<GroupBean> groups = new ArrayList<>();
        for (HomeBean home : cache().getHomeList()) {
            // Only each home's own group list is searched, not its shared groups.
            if (home.getGroupList() == null) {
                continue;
            }
            for (GroupBean group : home.getGroupList()) {
                if (TextUtils.equals(meshId, group.getMeshId())) {
                    groups.add(group);
                }
            }
        }
        return groups;
    }

    @Override
    public void queryDev(String devId, final ITuyaDataCallback<DeviceBean> callback) {
        DeviceBean device = getDeviceBean(devId);
        // A cached device is answered synchronously, before this method returns; otherwise the
        // callback runs when the cloud call finishes.
        if (device != null) {
            callback.onSuccess(device);
            return;
        }
        // 缓存里还没有（刚绑定的设备）时问云端
        new ActivatorBusiness().getDevice(devId, new Business.ResultListener<DeviceBean>() {
            @Override
            public void onFailure(BusinessResponse response, DeviceBean bean, String apiName) {
                // The cloud's error code and message are passed through unchanged.
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, DeviceBean bean, String apiName) {
                callback.onSuccess(bean);
            }
        });
    }

    @Override
    public void discoveredLanDevice(final ITuyaSearchDeviceListener listener) {
        // A listener that is already registered is ignored, so one listener never gets two
        // managers and duplicate reports.
        if (listener == null || lanSearches.containsKey(listener)) {
            return;
        }
        EventListenerManager search = new EventListenerManager();
        search.addEventListener(new EventListener() {
            @Override
            public void onGwFound(HgwBean gwDevBean) {
                // Only the ACTIVED code counts as active; any other activation state is reported
                // as INACTIVE.
                listener.onDeviceFind(gwDevBean.getGwId(), gwDevBean.getActive() == HgwActiveState.ACTIVED.getCode()
                        ? DeviceActiveEnum.ACTIVE : DeviceActiveEnum.INACTIVE);
            }
        });
        // Initialized with the application context, and that same context releases it on
        // unregister.
        search.init(TuyaSdk.getApplication());
        lanSearches.put(listener, search);
    }

    @Override
    public void unRegisterDiscoveredLanDeviceListener(ITuyaSearchDeviceListener listener) {
        // Removing from the map and releasing together means a second unregister finds nothing and
        // does nothing.
        EventListenerManager search = listener == null ? null : lanSearches.remove(listener);
        if (search != null) {
            search.release(TuyaSdk.getApplication());
        }
    }

    // ---- 群组成员和群组的缓存（HomePlugin.getDataManager() 的调用者用） ----

    public void addDevToGroup(long groupId, String devId) {
        // Both the group and the device must already be cached; otherwise nothing changes and no
        // refresh happens.
        GroupBean group = getGroupBean(groupId);
        DeviceBean device = getDeviceBean(devId);
        if (group == null || device == null) {
            return;
        }
        if (group.getDeviceBeans() == null) {
            group.setDeviceBeans(new ArrayList<DeviceBean>());
        }
        // A device already in the group is not added again, but the count is still resynced to the
        // list size.
        if (!group.getDeviceBeans().contains(device)) {
            group.getDeviceBeans().add(device);
        }
        group.setDeviceNum(group.getDeviceBeans().size());
        DeviceGroupCache.refresh();
    }

    public void removeDevFromGroup(long groupId, String devId) {
        GroupBean group = getGroupBean(groupId);
        if (group == null || group.getDeviceBeans() == null) {
            return;
        }
        // Builds a new list without the device and swaps it in, rather than removing while
        // iterating; every entry with that id is dropped.
        List<DeviceBean> kept = new ArrayList<>();
        for (DeviceBean device : group.getDeviceBeans()) {
            if (!TextUtils.equals(devId, device.getDevId())) {
                kept.add(device);
            }
        }
        group.setDeviceBeans(kept);
        group.setDeviceNum(kept.size());
        DeviceGroupCache.refresh();
    }

    public void updateDeviceList(long groupId, List<String> devIds) {
        GroupBean group = getGroupBean(groupId);
        if (group == null) {
            return;
        }
        List<DeviceBean> devices = new ArrayList<>();
        // Replaces the whole membership in the given order, and devIds must not be null. Ids not
        // in the cache are dropped, so for {a, b, x} with x unknown the group ends with two
        // devices.
        for (String devId : devIds) {
            DeviceBean device = getDeviceBean(devId);
            if (device != null) {
                devices.add(device);
            }
        }
        group.setDeviceBeans(devices);
        group.setDeviceNum(devices.size());
        DeviceGroupCache.refresh();
    }

    /**
     * 群组从家庭和房间里拿掉，并告诉家庭的监听者
     */
    public void removeGroup(long groupId) {
        // Every cached home is searched, since the group's home is not known.
        for (HomeBean home : cache().getHomeList()) {
            boolean removed = false;
            for (List<GroupBean> groups : new List[]{home.getGroupList(), home.getSharedGroupList()}) {
                if (groups != null) {
                    // Only removal from a home's own or shared group list marks the home as
                    // changed; removal from room lists alone notifies nobody.
                    removed |= removeGroup(groups, groupId);
                }
            }
            if (home.getRooms() != null) {
                for (RoomBean room : home.getRooms()) {
                    if (room.getGroupList() != null) {
                        removeGroup(room.getGroupList(), groupId);
                    }
                }
            }
            if (removed) {
                // Each home that held the group tells its listeners once.
                for (com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener listener
                        : HomeSessionManager.getInstance().getListeners(home.getHomeId())) {
                    listener.onGroupRemoved(groupId);
                }
            }
        }
        // Refreshed once after all homes are processed, whether or not anything was removed.
        DeviceGroupCache.refresh();
    }

    private static boolean removeGroup(List<GroupBean> groups, long groupId) {
        boolean removed = false;
        // Walks backwards so that removing an entry does not shift entries still to be visited.
        // Every entry with the id is removed, and true means at least one was.
        for (int i = groups.size() - 1; i >= 0; i--) {
            if (groups.get(i).getId() == groupId) {
                groups.remove(i);
                removed = true;
            }
        }
        return removed;
    }
}
