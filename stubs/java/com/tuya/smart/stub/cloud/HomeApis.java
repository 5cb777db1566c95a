// Stand-in for the app's cloud API (see CloudServer): homes, rooms and members of job J115.
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every home call checks that the caller is a member of the home; changes need an admin.
 */
final class HomeApis {

    static final String ERROR_HOME_NOT_EXIST = "HOME_NOT_EXIST";
    static final String ERROR_ROOM_NOT_EXIST = "ROOM_NOT_EXIST";
    static final String ERROR_MEMBER_NOT_EXIST = "MEMBER_NOT_EXIST";
    static final String ERROR_NOT_ADMIN = "PERMISSION_DENIED";
    static final String ERROR_NAME_EMPTY = "NAME_EMPTY";

    /** room relation resource types, as RoomBusinessModel sends them */
    private static final int TYPE_DEVICE = 6;
    private static final int TYPE_GROUP = 5;

    private HomeApis() {
    }

    static void register(CloudServer server, final HomeCloud cloud) {
        server.register("tuya.m.location.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) {
                JSONArray list = new JSONArray();
                for (HomeCloud.Home home : cloud.homes.values()) {
                    HomeCloud.Member member = cloud.memberOf(home.gid, request.getSession().uid);
                    if (member != null) {
                        list.add(homeJson(cloud, home, member, false));
                    }
                }
                return list;
            }
        });

        server.register("tuya.m.location.get", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Home home = home(cloud, request);
                return homeJson(cloud, home, cloud.memberOf(home.gid, request.getSession().uid), true);
            }
        });

        server.register("tuya.m.location.add", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                JSONObject data = request.getPostData();
                String uid = request.getSession().uid;
                HomeCloud.Home home = new HomeCloud.Home(cloud.nextId(), uid);
                home.name = request.requireString("name");
                home.lon = data.getDoubleValue("lon");
                home.lat = data.getDoubleValue("lat");
                home.geoName = data.getString("geoName");
                JSONArray rooms = data.getJSONArray("rooms");
                if (rooms != null) {
                    for (int i = 0; i < rooms.size(); i++) {
                        home.rooms.add(new HomeCloud.Room(cloud.nextId(), home.gid, rooms.getString(i), i + 1));
                    }
                }
                cloud.homes.put(home.gid, home);
                HomeCloud.Account owner = cloud.accountOf(uid);
                long memberId = cloud.nextId();
                cloud.members.put(memberId, new HomeCloud.Member(memberId, home.gid,
                        owner != null ? owner.account : uid, uid, owner != null ? owner.nickName : uid, true));
                return homeJson(cloud, home, cloud.memberOf(home.gid, uid), false);
            }
        });

        server.register("tuya.m.location.update", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Home home = adminHome(cloud, request, request.getPostData().getLongValue("gid"));
                JSONObject data = request.getPostData();
                home.name = request.requireString("name");
                home.lon = data.getDoubleValue("lon");
                home.lat = data.getDoubleValue("lat");
                home.geoName = data.getString("geoName");
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.location.remove", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                removeHome(cloud, request, request.getPostData().getLongValue("gid"));
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.location.batch.remove", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                JSONArray gids = request.getPostData().getJSONArray("gids");
                if (gids == null) {
                    throw new ApiException(CloudServer.ERROR_PARAM, "missing gids");
                }
                for (int i = 0; i < gids.size(); i++) {
                    adminHome(cloud, request, gids.getLongValue(i));
                }
                for (int i = 0; i < gids.size(); i++) {
                    removeHome(cloud, request, gids.getLongValue(i));
                }
                return Boolean.TRUE;
            }
        });

        // ---- rooms ----

        server.register("tuya.m.room.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                return roomsJson(home(cloud, request));
            }
        });

        server.register("tuya.m.room.add", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Home home = adminHome(cloud, request, request.getPostData().getLongValue("gid"));
                String name = request.getPostData().getString("name");
                if (name == null || name.trim().isEmpty()) {
                    throw new ApiException(ERROR_NAME_EMPTY, "room name is empty");
                }
                HomeCloud.Room room = new HomeCloud.Room(cloud.nextId(), home.gid, name.trim(), home.rooms.size() + 1);
                home.rooms.add(room);
                return roomJson(room);
            }
        });

        server.register("tuya.m.room.remove", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Room room = adminRoom(cloud, request);
                cloud.homes.get(room.gid).rooms.remove(room);
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.room.name.update", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Room room = adminRoom(cloud, request);
                String name = request.getPostData().getString("name");
                if (name == null || name.trim().isEmpty()) {
                    throw new ApiException(ERROR_NAME_EMPTY, "room name is empty");
                }
                room.name = name.trim();
                return Boolean.TRUE;
            }
        });

        // the given ids in their new order; every room of the home must be named once
        server.register("tuya.m.room.sort", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                JSONArray ids = request.getPostData().getJSONArray("roomIds");
                if (ids == null || ids.isEmpty()) {
                    throw new ApiException(CloudServer.ERROR_PARAM, "missing roomIds");
                }
                HomeCloud.Room first = cloud.findRoom(ids.getLongValue(0));
                if (first == null) {
                    throw new ApiException(ERROR_ROOM_NOT_EXIST, "no room " + ids.get(0));
                }
                HomeCloud.Home home = adminHome(cloud, request, first.gid);
                if (ids.size() != home.rooms.size()) {
                    throw new ApiException(CloudServer.ERROR_PARAM, "roomIds must list every room of the home once");
                }
                List<HomeCloud.Room> sorted = new ArrayList<>();
                for (int i = 0; i < ids.size(); i++) {
                    HomeCloud.Room room = cloud.findRoom(ids.getLongValue(i));
                    if (room == null || room.gid != home.gid || sorted.contains(room)) {
                        throw new ApiException(CloudServer.ERROR_PARAM, "roomIds must list every room of the home once");
                    }
                    sorted.add(room);
                }
                for (int i = 0; i < sorted.size(); i++) {
                    sorted.get(i).displayOrder = i + 1;
                }
                home.rooms.clear();
                home.rooms.addAll(sorted);
                return roomsJson(home);
            }
        });

        server.register("tuya.m.room.relation.add", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Room room = adminRoom(cloud, request);
                String resId = request.requireString("resId");
                int type = request.getPostData().getIntValue("type");
                if (type == TYPE_DEVICE) {
                    HomeCloud.Dev dev = cloud.findDev(resId);
                    if (dev == null || dev.gid != room.gid) {
                        throw new ApiException(BaseApis.ERROR_DEVICE_NOT_EXIST, "no device " + resId + " in this home");
                    }
                    for (HomeCloud.Room other : cloud.homes.get(room.gid).rooms) {
                        other.devIds.remove(resId);
                    }
                    room.devIds.add(resId);
                } else if (type == TYPE_GROUP) {
                    Long groupId = Long.valueOf(resId);
                    for (HomeCloud.Room other : cloud.homes.get(room.gid).rooms) {
                        other.groupIds.remove(groupId);
                    }
                    room.groupIds.add(groupId);
                } else {
                    throw new ApiException(CloudServer.ERROR_PARAM, "unknown type " + type);
                }
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.room.relation.remove", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Room room = adminRoom(cloud, request);
                String resId = request.requireString("resId");
                boolean removed = request.getPostData().getIntValue("type") == TYPE_GROUP
                        ? room.groupIds.remove(Long.valueOf(resId)) : room.devIds.remove(resId);
                if (!removed) {
                    throw new ApiException(CloudServer.ERROR_PARAM, resId + " is not in this room");
                }
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.room.relation.save", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Room room = adminRoom(cloud, request);
                JSONArray resources = request.getPostData().getJSONArray("resources");
                if (resources == null) {
                    throw new ApiException(CloudServer.ERROR_PARAM, "missing resources");
                }
                for (int i = 0; i < resources.size(); i++) {
                    JSONObject item = resources.getJSONObject(i);
                    if (item.getIntValue("type") != TYPE_GROUP) {
                        HomeCloud.Dev dev = cloud.findDev(item.getString("id"));
                        if (dev == null || dev.gid != room.gid) {
                            throw new ApiException(BaseApis.ERROR_DEVICE_NOT_EXIST, "no device " + item.getString("id") + " in this home");
                        }
                    }
                }
                room.devIds.clear();
                room.groupIds.clear();
                // a device or group is in one room at a time: those listed leave their other rooms
                for (int i = 0; i < resources.size(); i++) {
                    JSONObject item = resources.getJSONObject(i);
                    for (HomeCloud.Room other : cloud.homes.get(room.gid).rooms) {
                        if (item.getIntValue("type") == TYPE_GROUP) {
                            other.groupIds.remove(item.getLong("id"));
                        } else {
                            other.devIds.remove(item.getString("id"));
                        }
                    }
                    if (item.getIntValue("type") == TYPE_GROUP) {
                        room.groupIds.add(item.getLong("id"));
                    } else {
                        room.devIds.add(item.getString("id"));
                    }
                }
                return Boolean.TRUE;
            }
        });

        // ---- members ----

        server.register("tuya.m.location.member.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Home home = home(cloud, request);
                JSONArray list = new JSONArray();
                for (HomeCloud.Member member : cloud.membersOf(home.gid)) {
                    list.add(memberJson(member));
                }
                return list;
            }
        });

        server.register("tuya.m.location.member.add", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Home home = adminHome(cloud, request, request.getPostData().getLongValue("gid"));
                String account = request.requireString("account");
                for (HomeCloud.Member member : cloud.membersOf(home.gid)) {
                    if (member.account.equals(account)) {
                        throw new ApiException(CloudServer.ERROR_PARAM, account + " is already a member");
                    }
                }
                HomeCloud.Account user = cloud.accounts.get(account);
                long id = cloud.nextId();
                String name = request.getPostData().getString("name");
                cloud.members.put(id, new HomeCloud.Member(id, home.gid, account, user != null ? user.uid : null,
                        name != null ? name : account, request.getPostData().getBooleanValue("admin")));
                return id;
            }
        });

        server.register("tuya.m.location.member.remove", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                // a member may leave the home (remove itself) without being an admin
                HomeCloud.Member self = cloud.members.get(request.getPostData().getLongValue("memberId"));
                HomeCloud.Member member = self != null && request.getSession().uid.equals(self.uid) ? self : adminMember(cloud, request);
                if (cloud.homes.get(member.gid).ownerUid.equals(member.uid)) {
                    throw new ApiException(ERROR_NOT_ADMIN, "the owner cannot be removed");
                }
                cloud.members.remove(member.id);
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.location.member.update", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Member member = adminMember(cloud, request);
                member.name = request.requireString("name");
                member.admin = request.getPostData().getBooleanValue("admin");
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.location.member.admin.set", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Member member = adminMember(cloud, request);
                member.admin = request.getPostData().getBooleanValue("admin");
                return Boolean.TRUE;
            }
        });
    }

    /**
     * The home named by postData gid, which the caller must be a member of.
     */
    static HomeCloud.Home home(HomeCloud cloud, ApiRequest request) throws ApiException {
        return memberHome(cloud, request, request.getPostData().getLongValue("gid"));
    }

    static HomeCloud.Home memberHome(HomeCloud cloud, ApiRequest request, long gid) throws ApiException {
        HomeCloud.Home home = cloud.homes.get(gid);
        if (home == null || cloud.memberOf(gid, request.getSession().uid) == null) {
            throw new ApiException(ERROR_HOME_NOT_EXIST, "no home " + gid);
        }
        return home;
    }

    static HomeCloud.Home adminHome(HomeCloud cloud, ApiRequest request, long gid) throws ApiException {
        HomeCloud.Home home = memberHome(cloud, request, gid);
        if (!cloud.memberOf(gid, request.getSession().uid).admin) {
            throw new ApiException(ERROR_NOT_ADMIN, "only an admin may change the home");
        }
        return home;
    }

    private static HomeCloud.Room adminRoom(HomeCloud cloud, ApiRequest request) throws ApiException {
        HomeCloud.Room room = cloud.findRoom(request.getPostData().getLongValue("roomId"));
        if (room == null) {
            throw new ApiException(ERROR_ROOM_NOT_EXIST, "no room " + request.getPostData().get("roomId"));
        }
        adminHome(cloud, request, room.gid);
        return room;
    }

    private static HomeCloud.Member adminMember(HomeCloud cloud, ApiRequest request) throws ApiException {
        HomeCloud.Member member = cloud.members.get(request.getPostData().getLongValue("memberId"));
        if (member == null) {
            throw new ApiException(ERROR_MEMBER_NOT_EXIST, "no member " + request.getPostData().get("memberId"));
        }
        adminHome(cloud, request, member.gid);
        return member;
    }

    private static void removeHome(HomeCloud cloud, ApiRequest request, long gid) throws ApiException {
        HomeCloud.Home home = memberHome(cloud, request, gid);
        if (!home.ownerUid.equals(request.getSession().uid)) {
            throw new ApiException(ERROR_NOT_ADMIN, "only the owner may remove the home");
        }
        cloud.homes.remove(gid);
        cloud.members.values().removeIf(m -> m.gid == gid);
        cloud.scenes.values().removeIf(s -> s.gid == gid);
        cloud.devices.values().removeIf(d -> d.gid == gid);
    }

    private static JSONObject homeJson(HomeCloud cloud, HomeCloud.Home home, HomeCloud.Member member, boolean detail) {
        JSONObject json = new JSONObject();
        json.put("gid", home.gid);
        json.put("name", home.name);
        json.put("lon", home.lon);
        json.put("lat", home.lat);
        json.put("geoName", home.geoName);
        json.put("admin", member != null && member.admin);
        json.put("rooms", roomsJson(home));
        if (detail) {
            // devices and groups as the device APIs give them
            DeviceCloud devices = DeviceCloud.of(cloud);
            json.put("devices", devices.devicesJson(home.gid));
            json.put("groups", devices.groupsJson(home.gid));
            json.put("meshList", MeshApis.meshesJson(cloud, home.gid));
        }
        return json;
    }

    private static JSONArray roomsJson(HomeCloud.Home home) {
        List<HomeCloud.Room> rooms = new ArrayList<>(home.rooms);
        Collections.sort(rooms, new Comparator<HomeCloud.Room>() {
            @Override
            public int compare(HomeCloud.Room a, HomeCloud.Room b) {
                return Integer.compare(a.displayOrder, b.displayOrder);
            }
        });
        JSONArray list = new JSONArray();
        for (HomeCloud.Room room : rooms) {
            list.add(roomJson(room));
        }
        return list;
    }

    private static JSONObject roomJson(HomeCloud.Room room) {
        JSONObject json = new JSONObject();
        json.put("id", room.id);
        json.put("name", room.name);
        json.put("displayOrder", room.displayOrder);
        json.put("devIds", new JSONArray(new ArrayList<Object>(room.devIds)));
        json.put("groupIds", new JSONArray(new ArrayList<Object>(room.groupIds)));
        return json;
    }

    private static JSONObject memberJson(HomeCloud.Member member) {
        JSONObject json = new JSONObject();
        json.put("id", member.id);
        json.put("gid", member.gid);
        json.put("account", member.account);
        json.put("name", member.name);
        json.put("admin", member.admin);
        return json;
    }
}
