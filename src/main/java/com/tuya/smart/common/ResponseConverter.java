/*
 * Stateless converters from cloud response beans to SDK beans. convertHome is the core. It copies
 * the home fields, then builds lookup maps by device id and group id so that groups and rooms
 * reference the same DeviceBean and GroupBean objects as the home's own lists. convertRoom makes
 * empty, mutable device and group lists for convertHome to fill. List converters turn null input
 * into an empty list.
 */
package com.tuya.smart.common;

import com.tuya.sdk.home.bean.HomeResponseBean;
import com.tuya.sdk.home.bean.MemberResponseBean;
import com.tuya.sdk.home.bean.RoomResponseBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云端应答的 bean 转成 SDK 的 bean
 */
public final class ResponseConverter {

    private ResponseConverter() {
    }

    /**
     * Null input gives an empty list, never null.
     */
    public static List<HomeBean> convertHomes(List<HomeResponseBean> responses) {
        List<HomeBean> homes = new ArrayList<>();
        if (responses != null) {
            for (HomeResponseBean response : responses) {
                homes.add(convertHome(response));
            }
        }
        return homes;
    }

    /**
     * 房间里的设备、群组按 id 从家庭的设备、群组列表里取
     */
    public static HomeBean convertHome(HomeResponseBean response) {
        HomeBean home = new HomeBean();
        home.setHomeId(response.getGid());
        home.setName(response.getName());
        home.setLon(response.getLon());
        home.setLat(response.getLat());
        home.setGeoName(response.getGeoName());
        home.setAdmin(response.isAdmin());
        // Missing lists become empty ArrayLists, so the loops below need no null checks and
        // callers always get a list.
        List<DeviceBean> devices = response.getDevices() != null ? response.getDevices() : new ArrayList<DeviceBean>();
        List<GroupBean> groups = response.getGroups() != null ? response.getGroups() : new ArrayList<GroupBean>();
        home.setDeviceList(devices);
        home.setGroupList(groups);
        home.setMeshList(response.getMeshList() != null ? response.getMeshList() : new ArrayList<BlueMeshBean>());
        // Shared device and group lists are always empty after conversion.
        home.setSharedDeviceList(new ArrayList<DeviceBean>());
        home.setSharedGroupList(new ArrayList<GroupBean>());
        // Keyed by devId; if two devices share an id, the later one wins and is the one groups and
        // rooms point to.
        Map<String, DeviceBean> deviceMap = new HashMap<>();
        for (DeviceBean device : devices) {
            deviceMap.put(device.getDevId(), device);
        }
        Map<Long, GroupBean> groupMap = new HashMap<>();
        for (GroupBean group : groups) {
            groupMap.put(group.getId(), group);
            // 群组里的设备换成家庭设备列表里的同一个对象
            List<DeviceBean> members = new ArrayList<>();
            if (group.getDeviceBeans() != null) {
                for (DeviceBean member : group.getDeviceBeans()) {
                    DeviceBean device = deviceMap.get(member.getDevId());
                    // A member with no match in the home list is kept as its own object rather
                    // than dropped.
                    members.add(device != null ? device : member);
                }
            }
            // The list is always replaced, so a group with null members ends up with an empty
            // list.
            group.setDeviceBeans(members);
        }
        List<RoomBean> rooms = new ArrayList<>();
        if (response.getRooms() != null) {
            for (RoomResponseBean roomResponse : response.getRooms()) {
                RoomBean room = convertRoom(roomResponse);
                if (roomResponse.getDevIds() != null) {
                    // Ids with no matching device in the home are skipped without error.
                    for (String devId : roomResponse.getDevIds()) {
                        DeviceBean device = deviceMap.get(devId);
                        if (device != null) {
                            // Adds into the ArrayList that convertRoom created, so the room shares
                            // the DeviceBean instances held by the home.
                            room.getDeviceList().add(device);
                        }
                    }
                }
                if (roomResponse.getGroupIds() != null) {
                    for (Long groupId : roomResponse.getGroupIds()) {
                        // Lookup uses Long keys matching getId of each group; unknown ids are
                        // skipped.
                        GroupBean group = groupMap.get(groupId);
                        if (group != null) {
                            room.getGroupList().add(group);
                        }
                    }
                }
                rooms.add(room);
            }
        }
        home.setRooms(rooms);
        return home;
    }

    public static List<RoomBean> convertRooms(List<RoomResponseBean> responses) {
        List<RoomBean> rooms = new ArrayList<>();
        if (responses != null) {
            for (RoomResponseBean response : responses) {
                rooms.add(convertRoom(response));
            }
        }
        return rooms;
    }

    /**
     * Copies only id, name, background and order; the empty lists let convertHome add members
     * afterward.
     */
    public static RoomBean convertRoom(RoomResponseBean response) {
        RoomBean room = new RoomBean();
        room.setRoomId(response.getId());
        room.setName(response.getName());
        room.setBackground(response.getBackground());
        room.setDisplayOrder(response.getDisplayOrder());
        room.setDeviceList(new ArrayList<DeviceBean>());
        room.setGroupList(new ArrayList<GroupBean>());
        return room;
    }

    public static List<MemberBean> convertMembers(List<MemberResponseBean> responses) {
        List<MemberBean> members = new ArrayList<>();
        if (responses != null) {
            for (MemberResponseBean response : responses) {
                MemberBean member = new MemberBean();
                member.setMemberId(response.getId());
                member.setHomeId(response.getGid());
                member.setAccount(response.getAccount());
                // The response's name becomes the member's nickname.
                member.setNickName(response.getName());
                member.setAdmin(response.isAdmin());
                member.setUid(response.getUid());
                member.setHeadPic(response.getHeadPic());
                members.add(member);
            }
        }
        return members;
    }
}
