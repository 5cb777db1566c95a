// Stand-in for the app's cloud API (see CloudServer): the notices that the home page shows its
// users (job J30), kept in memory.
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * "tuya.m.notice.new.get": the oldest notice the user has not confirmed, or null;
 * "tuya.m.notice.user.confirm" {noticeId}: the user has read it, so it is not given again.
 */
public final class NoticeApis {

    public static class Notice {
        public final long id;
        public final String title;
        public final String content;
        public final String buttonText;
        /** uids of the users who confirmed it */
        public final Set<String> readBy = ConcurrentHashMap.newKeySet();

        Notice(long id, String title, String content, String buttonText) {
            this.id = id;
            this.title = title;
            this.content = content;
            this.buttonText = buttonText;
        }
    }

    private static final Map<CloudServer, Map<Long, Notice>> NOTICES = new WeakHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(1000);

    private NoticeApis() {
    }

    static void register(CloudServer server) {
        final Map<Long, Notice> notices = notices(server);

        server.register("tuya.m.notice.new.get", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) {
                for (Notice notice : notices.values()) {
                    if (!notice.readBy.contains(request.getSession().uid)) {
                        JSONObject result = new JSONObject();
                        result.put("id", notice.id);
                        result.put("title", notice.title);
                        result.put("content", notice.content);
                        result.put("buttonText", notice.buttonText);
                        return result;
                    }
                }
                return null;
            }
        });

        server.register("tuya.m.notice.user.confirm", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                Notice notice = notices.get(request.getPostData().getLongValue("noticeId"));
                if (notice == null) {
                    throw new ApiException(CloudServer.ERROR_PARAM, "no notice " + request.getPostData().get("noticeId"));
                }
                notice.readBy.add(request.getSession().uid);
                return Boolean.TRUE;
            }
        });
    }

    private static Map<Long, Notice> notices(CloudServer server) {
        synchronized (NOTICES) {
            Map<Long, Notice> notices = NOTICES.get(server);
            if (notices == null) {
                notices = new ConcurrentSkipListMap<>();
                NOTICES.put(server, notices);
            }
            return notices;
        }
    }

    /**
     * Publishes a notice to every user; content is the address of its page.
     */
    public static Notice addNotice(CloudServer server, String title, String content, String buttonText) {
        Notice notice = new Notice(IDS.incrementAndGet(), title, content, buttonText);
        notices(server).put(notice.id, notice);
        return notice;
    }
}
