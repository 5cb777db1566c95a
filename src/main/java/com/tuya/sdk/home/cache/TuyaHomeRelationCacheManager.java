/*
 * Keeps the loaded homes in one process-wide map keyed by home id and answers room, device and
 * group lookups by walking the lists held inside each cached HomeBean. Every query scans the
 * cached beans directly, so changes made to those beans elsewhere show up here at once and no
 * index needs updating. Homes enter through putHome and leave through removeHome or clear, while
 * addRoomToHome and removeRoom edit a home's own room list in place.
 */
package com.tuya.sdk.home.cache;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存里的家庭缓存：家庭、房间，以及设备、群组和房间的归属关系
 */
public class TuyaHomeRelationCacheManager {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final TuyaHomeRelationCacheManager INSTANCE = new TuyaHomeRelationCacheManager();

    /**
     * Only the map itself is concurrent; the room, device and group lists inside each HomeBean are
     * plain objects.
     */
    private final Map<Long, HomeBean> homes = new ConcurrentHashMap<>();

    public static TuyaHomeRelationCacheManager getInstance() {
        return INSTANCE;
    }

    public void putHome(HomeBean homeBean) {
        // A second put with the same home id replaces the earlier bean.
        homes.put(homeBean.getHomeId(), homeBean);
    }

    public HomeBean getHomeBean(long homeId) {
        return homes.get(homeId);
    }

    public List<HomeBean> getHomeList() {
        // Returns a new list, so adding or removing entries does not touch the cache, though its
        // HomeBean objects are the cached ones; the order follows the map and is not defined.
        return new ArrayList<>(homes.values());
    }

    public void removeHome(long homeId) {
        homes.remove(homeId);
    }

    public void clear() {
        homes.clear();
    }

    /**
     * Does nothing when the home is not cached. Null room, device and group lists are replaced
     * with empty ones first so later lookups can iterate them, and a room added twice is kept
     * twice.
     */
    public void addRoomToHome(long homeId, RoomBean roomBean) {
        HomeBean homeBean = homes.get(homeId);
        if (homeBean == null) {
            return;
        }
        if (homeBean.getRooms() == null) {
            homeBean.setRooms(new ArrayList<RoomBean>());
        }
        if (roomBean.getDeviceList() == null) {
            roomBean.setDeviceList(new ArrayList<DeviceBean>());
        }
        if (roomBean.getGroupList() == null) {
            roomBean.setGroupList(new ArrayList<GroupBean>());
        }
        homeBean.getRooms().add(roomBean);
    }

    /**
     * Looks the room up again for every home and removes that object by equals from each room
     * list; when no cached room has the id, the lookup gives null and remove(null) leaves the
     * rooms in place.
     */
    public void removeRoom(long roomId) {
        for (HomeBean homeBean : homes.values()) {
            if (homeBean.getRooms() != null) {
                homeBean.getRooms().remove(getRoomBean(roomId));
            }
        }
    }

    /**
     * Returns the first room with the id across all homes; if two homes hold rooms with the same
     * id, which one wins depends on map order.
     */
    public RoomBean getRoomBean(long roomId) {
        for (HomeBean homeBean : homes.values()) {
            if (homeBean.getRooms() == null) {
                continue;
            }
            for (RoomBean roomBean : homeBean.getRooms()) {
                if (roomBean.getRoomId() == roomId) {
                    return roomBean;
                }
            }
        }
        return null;
    }

    /**
     * Searches only the given home and returns null when that home is not cached, has no rooms, or
     * no room lists the device.
     */
    public RoomBean getRoomBeanBydevice(long homeId, String devId) {
        HomeBean homeBean = homes.get(homeId);
        if (homeBean == null || homeBean.getRooms() == null) {
            return null;
        }
        for (RoomBean roomBean : homeBean.getRooms()) {
            if (roomBean.getDeviceList() == null) {
                continue;
            }
            for (DeviceBean deviceBean : roomBean.getDeviceList()) {
                if (deviceBean.getDevId().equals(devId)) {
                    return roomBean;
                }
            }
        }
        return null;
    }

    /**
     * Searches every cached home, unlike getRoomBeanBydevice, which is limited to one home id.
     */
    public RoomBean getRoomBeanByGroup(long groupId) {
        for (HomeBean homeBean : homes.values()) {
            if (homeBean.getRooms() == null) {
                continue;
            }
            for (RoomBean roomBean : homeBean.getRooms()) {
                if (roomBean.getGroupList() == null) {
                    continue;
                }
                for (GroupBean groupBean : roomBean.getGroupList()) {
                    if (groupBean.getId() == groupId) {
                        return roomBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * In each home the own device list is checked before the shared one, so a device that sits in
     * both lists of one home is returned from the own list.
     */
    public DeviceBean getDeviceBean(String devId) {
        for (HomeBean homeBean : homes.values()) {
            DeviceBean found = find(homeBean.getDeviceList(), devId);
            if (found == null) {
                found = find(homeBean.getSharedDeviceList(), devId);
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A null list yields null, the same as a list without the id.
     */
    private static DeviceBean find(List<DeviceBean> devices, String devId) {
        if (devices != null) {
            for (DeviceBean deviceBean : devices) {
                if (deviceBean.getDevId().equals(devId)) {
                    return deviceBean;
                }
            }
        }
        return null;
    }

    public GroupBean getGroupBean(long groupId) {
        for (HomeBean homeBean : homes.values()) {
            // Puts the own and shared group lists in one array so that a single loop checks own
            // groups before shared ones and skips either list when it is null.
            for (List<GroupBean> groups : new List[]{homeBean.getGroupList(), homeBean.getSharedGroupList()}) {
                if (groups == null) {
                    continue;
                }
                for (GroupBean groupBean : groups) {
                    if (groupBean.getId() == groupId) {
                        return groupBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 设备所在的家庭，不在缓存里时为 null
     */
    public HomeBean getHomeByDevice(String devId) {
        // Looks only at each home's own device list, so a device held only as shared gives null
        // here even though getDeviceBean finds it.
        for (HomeBean homeBean : homes.values()) {
            if (find(homeBean.getDeviceList(), devId) != null) {
                return homeBean;
            }
        }
        return null;
    }
}
