// Stand-in for the app's cloud API (see CloudServer): the message centre of job J119, the
// messages the cloud keeps for an account ("tuya.m.msg.list") and their removal.
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Messages per account uid, newest first. The cloud's own senders (device alarms, family
 * invitations) are outside the stand-in: a test hands a message to send().
 */
public final class MessageApis {

    private static final Map<HomeCloud, MessageApis> ALL = new WeakHashMap<>();

    private final HomeCloud cloud;
    private final Map<String, List<JSONObject>> messages = new ConcurrentHashMap<>();

    private MessageApis(HomeCloud cloud) {
        this.cloud = cloud;
    }

    /**
     * Sends a message to the account: msgType (0 system, 1 device, 2 family), its text, the URL a
     * tap opens and attached picture and video URLs (comma separated), each may be null. Gives the
     * message's id.
     */
    public static String send(CloudServer server, String account, int msgType, String content, String actionUrl,
                              String pics, String videos) {
        HomeCloud cloud = HomeCloud.of(server);
        MessageApis apis;
        synchronized (ALL) {
            apis = ALL.get(cloud);
        }
        JSONObject message = new JSONObject();
        message.put("id", String.valueOf(cloud.nextId()));
        message.put("msgType", msgType);
        message.put("msgContent", content);
        message.put("actionURL", actionUrl);
        message.put("attachPics", pics);
        message.put("attachVideos", videos);
        message.put("dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        apis.inbox(cloud.findAccount(account).uid).add(0, message);
        return message.getString("id");
    }

    private List<JSONObject> inbox(String uid) {
        List<JSONObject> inbox = messages.get(uid);
        if (inbox == null) {
            messages.putIfAbsent(uid, new CopyOnWriteArrayList<JSONObject>());
            inbox = messages.get(uid);
        }
        return inbox;
    }

    static void register(CloudServer server, HomeCloud cloud) {
        final MessageApis apis = new MessageApis(cloud);
        synchronized (ALL) {
            ALL.put(cloud, apis);
        }

        server.register("tuya.m.msg.list", "3.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                List<JSONObject> inbox = apis.inbox(AccountApis.self(apis.cloud, request).uid);
                JSONObject data = request.getPostData();
                int offset = data.getIntValue("offset");
                int limit = data.getIntValue("limit");
                if (offset < 0 || limit <= 0) {
                    throw new ApiException(CloudServer.ERROR_PARAM, "offset and limit");
                }
                List<JSONObject> all = new ArrayList<>(inbox);
                JSONArray page = new JSONArray();
                for (int i = offset; i < all.size() && i < offset + limit; i++) {
                    page.add(all.get(i));
                }
                JSONObject result = new JSONObject();
                result.put("totalCount", all.size());
                result.put("datas", page);
                return result;
            }
        });

        // ids: the messages' ids, comma separated; all must be the caller's
        server.register("tuya.m.msg.remove", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                List<JSONObject> inbox = apis.inbox(AccountApis.self(apis.cloud, request).uid);
                List<JSONObject> removed = new ArrayList<>();
                for (String id : request.requireString("ids").split(",")) {
                    JSONObject found = null;
                    for (JSONObject message : inbox) {
                        if (message.getString("id").equals(id.trim())) {
                            found = message;
                        }
                    }
                    if (found == null) {
                        throw new ApiException(CloudServer.ERROR_PARAM, "no message " + id);
                    }
                    removed.add(found);
                }
                inbox.removeAll(removed);
                return Boolean.TRUE;
            }
        });
    }
}
