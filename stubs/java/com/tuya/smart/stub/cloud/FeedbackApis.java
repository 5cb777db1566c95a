// Stand-in for the app's cloud API (see CloudServer): the user feedback of job J120, the
// conversations an account has about the app or one of its devices.
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A conversation is keyed by account uid, hdType (1 the app, 2 a device) and hdId (the device's
 * or its product's id, empty for the app); it holds the user's messages in order.
 */
final class FeedbackApis {

    static final int MAX_LENGTH = 300;
    static final int TYPE_APP = 1;
    static final int TYPE_DEVICE = 2;

    private FeedbackApis() {
    }

    static void register(CloudServer server, final HomeCloud cloud) {
        // uid -> conversation key ("hdType/hdId") -> messages
        final Map<String, Map<String, List<JSONObject>>> talks = new ConcurrentHashMap<>();

        server.register("tuya.m.feedback.type.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                String uid = AccountApis.self(cloud, request).uid;
                JSONArray list = new JSONArray();
                list.add(type(0, "General", null, 0));
                list.add(type(1, "App", "", TYPE_APP));
                List<HomeCloud.Dev> devices = devicesOf(cloud, uid);
                if (!devices.isEmpty()) {
                    list.add(type(0, "Devices", null, 0));
                    for (HomeCloud.Dev dev : devices) {
                        list.add(type(1, dev.name, dev.devId, TYPE_DEVICE));
                    }
                }
                return list;
            }
        });

        server.register("tuya.m.feedback.add", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                String uid = AccountApis.self(cloud, request).uid;
                JSONObject data = request.getPostData();
                String message = request.requireString("message");
                if (message.trim().isEmpty() || message.length() > MAX_LENGTH) {
                    throw new ApiException(CloudServer.ERROR_PARAM, "a feedback has 1 to " + MAX_LENGTH + " characters");
                }
                String key = key(cloud, uid, data.getIntValue("hdType"), data.getString("hdId"));
                Map<String, List<JSONObject>> mine = talks.get(uid);
                if (mine == null) {
                    talks.putIfAbsent(uid, new ConcurrentHashMap<String, List<JSONObject>>());
                    mine = talks.get(uid);
                }
                List<JSONObject> messages = mine.get(key);
                if (messages == null) {
                    mine.putIfAbsent(key, new CopyOnWriteArrayList<JSONObject>());
                    messages = mine.get(key);
                }
                JSONObject msg = new JSONObject();
                msg.put("id", cloud.nextId());
                msg.put("content", message);
                msg.put("contact", data.getString("contact"));
                msg.put("type", 0);
                msg.put("ctime", System.currentTimeMillis());
                messages.add(msg);
                return msg;
            }
        });

        server.register("tuya.m.feedback.msg.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                String uid = AccountApis.self(cloud, request).uid;
                JSONObject data = request.getPostData();
                String key = key(cloud, uid, data.getIntValue("hdType"), data.getString("hdId"));
                Map<String, List<JSONObject>> mine = talks.get(uid);
                List<JSONObject> messages = mine == null ? null : mine.get(key);
                return messages == null ? new JSONArray() : new JSONArray(new ArrayList<Object>(messages));
            }
        });

        server.register("tuya.m.feedback.talk.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                String uid = AccountApis.self(cloud, request).uid;
                JSONArray list = new JSONArray();
                Map<String, List<JSONObject>> mine = talks.get(uid);
                if (mine == null) {
                    return list;
                }
                for (Map.Entry<String, List<JSONObject>> talk : mine.entrySet()) {
                    List<JSONObject> messages = talk.getValue();
                    JSONObject last = messages.get(messages.size() - 1);
                    int hdType = Integer.parseInt(talk.getKey().substring(0, talk.getKey().indexOf('/')));
                    String hdId = talk.getKey().substring(talk.getKey().indexOf('/') + 1);
                    HomeCloud.Dev dev = null;
                    for (HomeCloud.Dev own : hdType == TYPE_DEVICE ? devicesOf(cloud, uid) : new ArrayList<HomeCloud.Dev>()) {
                        if (own.devId.equals(hdId) || own.productId.equals(hdId)) {
                            dev = own;
                        }
                    }
                    JSONObject json = new JSONObject();
                    json.put("hdId", hdId);
                    json.put("hdType", hdType);
                    json.put("title", dev != null ? dev.name : "App");
                    json.put("content", last.getString("content"));
                    json.put("ctime", last.getLongValue("ctime"));
                    list.add(json);
                }
                return list;
            }
        });
    }

    private static JSONObject type(int type, String title, String hdId, int hdType) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("title", title);
        json.put("hdId", hdId);
        json.put("hdType", hdType);
        return json;
    }

    /** The devices of the homes the account is a member of. */
    private static List<HomeCloud.Dev> devicesOf(HomeCloud cloud, String uid) {
        List<HomeCloud.Dev> list = new ArrayList<>();
        for (HomeCloud.Dev dev : cloud.devices.values()) {
            if (cloud.memberOf(dev.gid, uid) != null) {
                list.add(dev);
            }
        }
        return list;
    }

    /** The conversation's key; a device must be one of the account's. */
    private static String key(HomeCloud cloud, String uid, int hdType, String hdId) throws ApiException {
        if (hdType == TYPE_APP) {
            return TYPE_APP + "/";
        }
        if (hdType == TYPE_DEVICE) {
            // a device's id, or (from a device's panel) its product's
            for (HomeCloud.Dev dev : devicesOf(cloud, uid)) {
                if (dev.devId.equals(hdId) || dev.productId.equals(hdId)) {
                    return TYPE_DEVICE + "/" + hdId;
                }
            }
            throw new ApiException(BaseApis.ERROR_DEVICE_NOT_EXIST, "no device " + hdId);
        }
        throw new ApiException(CloudServer.ERROR_PARAM, "hdType is 1 or 2");
    }
}
