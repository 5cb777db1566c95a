/*
 * Changes one room in the cloud through RoomBusinessModel and mirrors each change in the cached
 * RoomBean. Every operation builds its reply handler with listener(callback, update). On success,
 * the CacheUpdate is applied to the room from TuyaHomeRelationCacheManager, and then the caller is
 * told. On failure, the cache is left untouched. The move helpers keep each device in one room of
 * its home and each group in the room the cache says holds it. The remove helpers drop every
 * matching entry.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.api.ITuyaRoom;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 房间的实现：请求成功后同步修改缓存里的房间
 */
public class TuyaRoom implements ITuyaRoom {

    private final long roomId;
    private final RoomBusinessModel roomBusiness = new RoomBusinessModel();

    public TuyaRoom(long roomId) {
        this.roomId = roomId;
    }

    /**
     * One change to the cache, run only after the cloud call has succeeded.
     */
    private interface CacheUpdate {
        void apply(RoomBean room);
    }

    private Business.ResultListener<Boolean> listener(final IResultCallback callback, final CacheUpdate update) {
        return new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                RoomBean room = TuyaHomeRelationCacheManager.getInstance().getRoomBean(roomId);
                // A room missing from the cache skips the update, but the caller still gets
                // success.
                if (room != null) {
                    update.apply(room);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };
    }

    @Override
    public void updateRoom(final String name, IResultCallback callback) {
        roomBusiness.updateRoomName(roomId, name, listener(callback, new CacheUpdate() {
            @Override
            public void apply(RoomBean room) {
                room.setName(name);
            }
        }));
    }

    @Override
    public void addDevice(final String devId, IResultCallback callback) {
        roomBusiness.addResource(roomId, devId, RoomBusinessModel.TYPE_DEVICE, listener(callback, new CacheUpdate() {
            @Override
            public void apply(RoomBean room) {
                moveDevice(devId, room);
            }
        }));
    }

    @Override
    public void removeDevice(final String devId, IResultCallback callback) {
        roomBusiness.removeResource(roomId, devId, RoomBusinessModel.TYPE_DEVICE, listener(callback, new CacheUpdate() {
            @Override
            public void apply(RoomBean room) {
                removeDeviceFrom(room, devId);
            }
        }));
    }

    @Override
    public void addGroup(final long groupId, IResultCallback callback) {
        roomBusiness.addResource(roomId, String.valueOf(groupId), RoomBusinessModel.TYPE_GROUP, listener(callback, new CacheUpdate() {
            @Override
            public void apply(RoomBean room) {
                moveGroup(groupId, room);
            }
        }));
    }

    @Override
    public void removeGroup(final long groupId, IResultCallback callback) {
        roomBusiness.removeResource(roomId, String.valueOf(groupId), RoomBusinessModel.TYPE_GROUP, listener(callback, new CacheUpdate() {
            @Override
            public void apply(RoomBean room) {
                removeGroupFrom(room, groupId);
            }
        }));
    }

    @Override
    public void moveDevGroupListFromRoom(final List<DeviceAndGroupInRoomBean> list, IResultCallback callback) {
        // Each entry becomes an object with "id" and "type", in list order. The request sends the
        // room's full contents, and the cache is rebuilt to match.
        JSONArray resources = new JSONArray();
        for (DeviceAndGroupInRoomBean bean : list) {
            JSONObject item = new JSONObject();
            item.put("id", bean.getId());
            item.put("type", bean.getType());
            resources.add(item);
        }
        roomBusiness.saveResources(roomId, resources, listener(callback, new CacheUpdate() {
            @Override
            public void apply(RoomBean room) {
                // Emptied first, so anything not in list leaves the cached room; the moves below
                // then take each item out of its old room.
                room.setDeviceList(new ArrayList<DeviceBean>());
                room.setGroupList(new ArrayList<GroupBean>());
                for (DeviceAndGroupInRoomBean bean : list) {
                    if (bean.getType() == RoomBusinessModel.TYPE_GROUP) {
                        // Group ids arrive as strings and are parsed as long; a non-numeric id
                        // throws NumberFormatException here, after the cloud has already saved the
                        // list.
                        moveGroup(Long.parseLong(bean.getId()), room);
                    } else {
                        moveDevice(bean.getId(), room);
                    }
                }
            }
        }));
    }

    /**
     * 设备只在一个房间里：先从家庭的其他房间移走
     */
    private static void moveDevice(String devId, RoomBean target) {
        DeviceBean device = TuyaHomeRelationCacheManager.getInstance().getDeviceBean(devId);
        HomeBean home = TuyaHomeRelationCacheManager.getInstance().getHomeByDevice(devId);
        // If the device or its home is not cached, the cache is left as it is.
        if (device == null || home == null) {
            return;
        }
        for (RoomBean room : home.getRooms()) {
            // Clears the device from every room of its home, including the target when the target
            // belongs to that home, so the add below does not create a duplicate there.
            removeDeviceFrom(room, devId);
        }
        target.getDeviceList().add(device);
    }

    private static void removeDeviceFrom(RoomBean room, String devId) {
        // Removes through the iterator, which avoids ConcurrentModificationException, and drops
        // every match rather than only the first.
        Iterator<DeviceBean> it = room.getDeviceList().iterator();
        while (it.hasNext()) {
            if (it.next().getDevId().equals(devId)) {
                it.remove();
            }
        }
    }

    private static void moveGroup(long groupId, RoomBean target) {
        GroupBean group = TuyaHomeRelationCacheManager.getInstance().getGroupBean(groupId);
        // Only the one room that the cache reports for the group is cleared, unlike moveDevice,
        // which sweeps every room of the home.
        RoomBean old = TuyaHomeRelationCacheManager.getInstance().getRoomBeanByGroup(groupId);
        // An unknown group leaves all rooms unchanged, its old room included.
        if (group == null) {
            return;
        }
        if (old != null) {
            removeGroupFrom(old, groupId);
        }
        target.getGroupList().add(group);
    }

    private static void removeGroupFrom(RoomBean room, long groupId) {
        Iterator<GroupBean> it = room.getGroupList().iterator();
        while (it.hasNext()) {
            if (it.next().getId() == groupId) {
                it.remove();
            }
        }
    }
}
