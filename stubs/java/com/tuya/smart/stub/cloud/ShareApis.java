// Stand-in for the app's cloud API (see CloudServer): device sharing of jobs J104-J108, the
// "tuya.m.sharing.*" APIs that common.ShareBusiness, unnamed.ShareBusiness and PanelShareBusiness send.
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A share is a relation from the account that owns a home's devices to another account, holding the
 * devices, meshes and device groups shared through it. The owner side ("relation") and the receiver
 * side ("received") each see only their own relations.
 */
final class ShareApis {

    static final String ERROR_USER_NOT_EXISTS = "USER_NOT_EXISTS";
    static final String ERROR_SHARE_SELF = "SHARE_TO_SELF";
    static final String ERROR_RELATION_NOT_EXIST = "SHARE_RELATION_NOT_EXIST";
    static final String ERROR_NOT_SHARED = "RESOURCE_NOT_SHARED";

    static class Relation {
        final long id;
        final long gid;
        final String ownerUid;
        final String receiverUid;
        /** the owner's name for the receiver */
        volatile String remarkName;
        /** the receiver's name for the owner */
        volatile String receiverRemark;
        volatile boolean autoSharing;
        final Set<String> devIds = new CopyOnWriteArraySet<>();
        final Set<String> meshIds = new CopyOnWriteArraySet<>();
        final Set<Long> groupIds = new CopyOnWriteArraySet<>();

        Relation(long id, long gid, String ownerUid, String receiverUid) {
            this.id = id;
            this.gid = gid;
            this.ownerUid = ownerUid;
            this.receiverUid = receiverUid;
        }
    }

    private final HomeCloud cloud;
    private final Map<Long, Relation> relations = new ConcurrentHashMap<>();

    private ShareApis(HomeCloud cloud) {
        this.cloud = cloud;
    }

    static void register(CloudServer server, HomeCloud cloud) {
        final ShareApis shares = new ShareApis(cloud);

        // ---- the owner's side ----

        ApiHandler add = new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                JSONObject data = request.getPostData();
                long gid = HomeApis.adminHome(shares.cloud, request, data.getLongValue("gid")).gid;
                for (String devId : strings(data.getJSONArray("devIds"))) {
                    shares.checkDevice(gid, devId);
                }
                Relation relation = shares.relationTo(request, gid, request.requireString("userAccount"));
                relation.devIds.addAll(strings(data.getJSONArray("devIds")));
                relation.meshIds.addAll(strings(data.getJSONArray("meshIds")));
                for (String groupId : strings(data.getJSONArray("groupIds"))) {
                    relation.groupIds.add(Long.valueOf(groupId));
                }
                if (data.containsKey("autoSharing")) {
                    relation.autoSharing = data.getBooleanValue("autoSharing");
                }
                JSONObject json = new JSONObject();
                json.put("relationId", relation.id);
                json.put("receiverName", shares.receiverName(relation));
                return json;
            }
        };
        server.register("tuya.m.sharing.add", "1.0", true, add);
        server.register("tuya.m.sharing.devices.add", "1.0", true, add);

        server.register("tuya.m.sharing.relation.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                long gid = HomeApis.home(shares.cloud, request).gid;
                JSONArray list = new JSONArray();
                for (Relation relation : shares.relations.values()) {
                    if (relation.gid == gid && relation.ownerUid.equals(request.getSession().uid)) {
                        HomeCloud.Account receiver = shares.cloud.accountOf(relation.receiverUid);
                        JSONObject json = new JSONObject();
                        // PersonBean: uid is the relation id the app passes back
                        json.put("uid", relation.id);
                        json.put("name", shares.receiverName(relation));
                        json.put("mobile", receiver != null ? receiver.account : null);
                        list.add(json);
                    }
                }
                return list;
            }
        });

        server.register("tuya.m.sharing.relation.get", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                Relation relation = shares.owned(request);
                HomeCloud.Account receiver = shares.cloud.accountOf(relation.receiverUid);
                return shares.detailJson(relation, relation.remarkName, receiver != null ? receiver.nickName : null);
            }
        });

        server.register("tuya.m.sharing.relation.remove", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                shares.relations.remove(shares.owned(request).id);
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.sharing.relation.remark.update", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                shares.owned(request).remarkName = request.requireString("name");
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.sharing.relation.auto.update", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                shares.owned(request).autoSharing = request.getPostData().getBooleanValue("open");
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.sharing.relation.device.add", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                Relation relation = shares.owned(request);
                String devId = request.requireString("devId");
                shares.checkDevice(relation.gid, devId);
                relation.devIds.add(devId);
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.sharing.relation.device.remove", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                Relation relation = shares.owned(request);
                List<String> devIds = strings(request.getPostData().getJSONArray("devIds"));
                if (devIds.isEmpty() || !relation.devIds.containsAll(devIds)) {
                    throw new ApiException(ERROR_NOT_SHARED, "device not shared in this relation");
                }
                relation.devIds.removeAll(devIds);
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.sharing.relation.mesh.add", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                shares.owned(request).meshIds.add(request.requireString("meshId"));
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.sharing.relation.mesh.update", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                // the mesh's devices are looked up when the share is read, so there is nothing to copy
                return shares.owned(request).meshIds.contains(request.requireString("meshId"));
            }
        });

        server.register("tuya.m.sharing.relation.mesh.remove", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                if (!shares.owned(request).meshIds.remove(request.requireString("meshId"))) {
                    throw new ApiException(ERROR_NOT_SHARED, "mesh not shared in this relation");
                }
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.sharing.device.member.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Dev dev = shares.cloud.findDev(request.requireString("devId"));
                if (dev == null) {
                    throw new ApiException(BaseApis.ERROR_DEVICE_NOT_EXIST, "no device");
                }
                HomeApis.memberHome(shares.cloud, request, dev.gid);
                JSONArray list = new JSONArray();
                for (Relation relation : shares.relations.values()) {
                    if (relation.devIds.contains(dev.devId)) {
                        list.add(shares.shareUserJson(relation));
                    }
                }
                return list;
            }
        });

        // device groups, as unnamed.ShareBusiness sends them; groupId is the home
        server.register("tuya.m.sharing.device.group.account.add", "2.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                JSONObject data = request.getPostData();
                Relation relation = shares.relationTo(request, data.getLongValue("groupId"), request.requireString("userAccount"));
                relation.groupIds.add(data.getLong("devGroupId"));
                return shares.shareUserJson(relation);
            }
        });

        server.register("tuya.m.sharing.device.group.member.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) {
                long groupId = request.getPostData().getLongValue("devGroupId");
                JSONArray list = new JSONArray();
                for (Relation relation : shares.relations.values()) {
                    if (relation.ownerUid.equals(request.getSession().uid) && relation.groupIds.contains(groupId)) {
                        list.add(shares.shareUserJson(relation));
                    }
                }
                return list;
            }
        });

        server.register("tuya.m.sharing.device.group.remove", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                if (!shares.owned(request).groupIds.remove(request.getPostData().getLong("devGroupId"))) {
                    throw new ApiException(ERROR_NOT_SHARED, "group not shared in this relation");
                }
                return Boolean.TRUE;
            }
        });

        // ---- the receiver's side ----

        server.register("tuya.m.sharing.received.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) {
                JSONArray list = new JSONArray();
                for (Relation relation : shares.relations.values()) {
                    if (relation.receiverUid.equals(request.getSession().uid)) {
                        HomeCloud.Account owner = shares.cloud.accountOf(relation.ownerUid);
                        JSONObject json = new JSONObject();
                        json.put("relationId", relation.id);
                        json.put("userName", owner != null ? owner.account : null);
                        json.put("remarkName", shares.ownerName(relation));
                        json.put("mobile", owner != null && !owner.isEmail() ? owner.account : null);
                        list.add(json);
                    }
                }
                return list;
            }
        });

        server.register("tuya.m.sharing.received.get", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                Relation relation = shares.received(request);
                HomeCloud.Account owner = shares.cloud.accountOf(relation.ownerUid);
                return shares.detailJson(relation, relation.receiverRemark, owner != null ? owner.nickName : null);
            }
        });

        server.register("tuya.m.sharing.received.remove", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                shares.relations.remove(shares.received(request).id);
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.sharing.received.remark.update", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                shares.received(request).receiverRemark = request.requireString("name");
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.sharing.received.device.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) {
                JSONArray list = new JSONArray();
                for (Relation relation : shares.relations.values()) {
                    if (relation.receiverUid.equals(request.getSession().uid)) {
                        for (String devId : relation.devIds) {
                            HomeCloud.Dev dev = shares.cloud.findDev(devId);
                            if (dev != null) {
                                // as the home detail gives a device, marked as shared
                                JSONObject json = DeviceCloud.of(shares.cloud).deviceJson(dev);
                                json.put("isShare", true);
                                list.add(json);
                            }
                        }
                    }
                }
                return list;
            }
        });

        server.register("tuya.m.sharing.received.group.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) {
                JSONArray list = new JSONArray();
                for (Relation relation : shares.relations.values()) {
                    if (relation.receiverUid.equals(request.getSession().uid)) {
                        for (Long groupId : relation.groupIds) {
                            DeviceCloud.Group group = DeviceCloud.of(shares.cloud).groups.get(groupId);
                            if (group != null) {
                                JSONObject json = DeviceCloud.of(shares.cloud).groupJson(group);
                                json.put("share", true);
                                list.add(json);
                            }
                        }
                    }
                }
                return list;
            }
        });

        server.register("tuya.m.sharing.sharer.info.get", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                Relation relation = shares.receivedResource(request, request.requireString("devId"), "device");
                HomeCloud.Account owner = shares.cloud.accountOf(relation.ownerUid);
                JSONObject json = new JSONObject();
                json.put("name", shares.ownerName(relation));
                json.put("mobile", owner != null && !owner.isEmail() ? owner.account : null);
                json.put("email", owner != null && owner.isEmail() ? owner.account : null);
                return json;
            }
        });

        // resType "device" (the default) or "device_group"
        server.register("tuya.m.sharing.sharer.resowner.find", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                JSONObject data = request.getPostData();
                Relation relation = shares.receivedResource(request, request.requireString("resId"), data.getString("resType"));
                JSONObject json = new JSONObject();
                json.put("shareName", shares.ownerName(relation));
                return json;
            }
        });

        server.register("tuya.m.sharing.sharer.remove.res", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                String resId = request.requireString("resId");
                boolean group = "device_group".equals(request.getPostData().getString("resType"));
                shares.receivedResource(request, resId, request.getPostData().getString("resType"));
                for (Relation relation : shares.relations.values()) {
                    if (relation.receiverUid.equals(request.getSession().uid)) {
                        if (group) {
                            relation.groupIds.remove(Long.valueOf(resId));
                        } else {
                            relation.devIds.remove(resId);
                        }
                    }
                }
                return Boolean.TRUE;
            }
        });
    }

    /**
     * The caller's relation to an existing account in a home the caller administers; made when
     * there is none yet.
     */
    private synchronized Relation relationTo(ApiRequest request, long gid, String userAccount) throws ApiException {
        HomeApis.adminHome(cloud, request, gid);
        HomeCloud.Account receiver = cloud.accounts.get(userAccount);
        if (receiver == null) {
            throw new ApiException(ERROR_USER_NOT_EXISTS, "no account " + userAccount);
        }
        String uid = request.getSession().uid;
        if (receiver.uid.equals(uid)) {
            throw new ApiException(ERROR_SHARE_SELF, "cannot share to yourself");
        }
        for (Relation relation : relations.values()) {
            if (relation.gid == gid && relation.ownerUid.equals(uid) && relation.receiverUid.equals(receiver.uid)) {
                return relation;
            }
        }
        Relation relation = new Relation(cloud.nextId(), gid, uid, receiver.uid);
        relations.put(relation.id, relation);
        return relation;
    }

    private void checkDevice(long gid, String devId) throws ApiException {
        HomeCloud.Dev dev = cloud.findDev(devId);
        if (dev == null || dev.gid != gid) {
            throw new ApiException(BaseApis.ERROR_DEVICE_NOT_EXIST, "no device " + devId + " in this home");
        }
    }

    private Relation relation(ApiRequest request) throws ApiException {
        Relation relation = relations.get(request.getPostData().getLongValue("relationId"));
        if (relation == null) {
            throw new ApiException(ERROR_RELATION_NOT_EXIST, "no share " + request.getPostData().get("relationId"));
        }
        return relation;
    }

    /** A relation of postData relationId that the caller shares out. */
    private Relation owned(ApiRequest request) throws ApiException {
        Relation relation = relation(request);
        if (!relation.ownerUid.equals(request.getSession().uid)) {
            throw new ApiException(ERROR_RELATION_NOT_EXIST, "no share " + relation.id);
        }
        return relation;
    }

    /** A relation of postData relationId that shares to the caller. */
    private Relation received(ApiRequest request) throws ApiException {
        Relation relation = relation(request);
        if (!relation.receiverUid.equals(request.getSession().uid)) {
            throw new ApiException(ERROR_RELATION_NOT_EXIST, "no share " + relation.id);
        }
        return relation;
    }

    /** The relation that shares a device or device group to the caller. */
    private Relation receivedResource(ApiRequest request, String resId, String resType) throws ApiException {
        for (Relation relation : relations.values()) {
            if (relation.receiverUid.equals(request.getSession().uid)) {
                boolean shared = "device_group".equals(resType)
                        ? relation.groupIds.contains(Long.valueOf(resId)) : relation.devIds.contains(resId);
                if (shared) {
                    return relation;
                }
            }
        }
        throw new ApiException(ERROR_NOT_SHARED, resId + " is not shared to you");
    }

    private String receiverName(Relation relation) {
        if (relation.remarkName != null) {
            return relation.remarkName;
        }
        HomeCloud.Account receiver = cloud.accountOf(relation.receiverUid);
        return receiver != null ? receiver.nickName : null;
    }

    private String ownerName(Relation relation) {
        if (relation.receiverRemark != null) {
            return relation.receiverRemark;
        }
        HomeCloud.Account owner = cloud.accountOf(relation.ownerUid);
        return owner != null ? owner.nickName : null;
    }

    /** DevShareUserBean */
    private JSONObject shareUserJson(Relation relation) {
        HomeCloud.Account receiver = cloud.accountOf(relation.receiverUid);
        JSONObject json = new JSONObject();
        json.put("id", relation.id);
        json.put("gid", relation.gid);
        json.put("name", receiverName(relation));
        json.put("username", receiver != null ? receiver.account : null);
        return json;
    }

    /** UserShareInfoBean / UserReceivedShareInfoBean */
    private JSONObject detailJson(Relation relation, String remarkName, String name) {
        HomeCloud.Home home = cloud.homes.get(relation.gid);
        JSONArray devices = new JSONArray();
        for (String devId : relation.devIds) {
            HomeCloud.Dev dev = cloud.findDev(devId);
            if (dev == null) {
                continue;
            }
            JSONObject device = new JSONObject();
            device.put("devId", dev.devId);
            device.put("deviceName", dev.name);
            device.put("homeName", home != null ? home.name : null);
            if (home != null) {
                for (HomeCloud.Room room : home.rooms) {
                    if (room.devIds.contains(devId)) {
                        device.put("room", room.name);
                    }
                }
            }
            device.put("share", true);
            devices.add(device);
        }
        JSONObject json = new JSONObject();
        json.put("remarkName", remarkName);
        json.put("name", name);
        json.put("devices", devices);
        return json;
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getString(i));
            }
        }
        return list;
    }
}
