// Stand-in for the app's cloud API (see CloudServer): the timers of devices and groups (jobs J96-J98).
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A timer belongs to a device ("devId") or a group ("groupId"), optionally under a category (the
 * task name of a panel's timer page), and sets dps of that device's or group's product at a time
 * ("HH:mm") on the days of its loops (seven '0'/'1', Sunday first; all '0' runs once). Any member
 * of the home may list, add, change and remove them.
 */
public final class TimerApis {

    static final String ERROR_TIMER_NOT_EXIST = "TIMER_NOT_EXIST";
    static final String ERROR_TIME = "TIMER_TIME_INVALID";
    static final String ERROR_LOOPS = "TIMER_LOOPS_INVALID";

    public static class Timer {
        public final int id;
        /** the device id, or null for a group's timer */
        public final String devId;
        /** the group id, 0 for a device's timer */
        public final long groupId;
        public final String category;
        public volatile String time;
        public volatile String loops;
        public volatile int status = 1;
        public volatile JSONObject dps;

        Timer(int id, String devId, long groupId, String category) {
            this.id = id;
            this.devId = devId;
            this.groupId = groupId;
            this.category = category;
        }
    }

    private static final Map<HomeCloud, TimerApis> TIMERS = new WeakHashMap<>();

    private final AtomicInteger ids = new AtomicInteger(100);
    private final Map<Integer, Timer> timers = new ConcurrentHashMap<>();

    private TimerApis() {
    }

    public static TimerApis of(CloudServer server) {
        synchronized (TIMERS) {
            return TIMERS.get(HomeCloud.of(server));
        }
    }

    /** The timers of a device, or of a group when devId is null. */
    public List<Timer> timersOf(String devId, long groupId) {
        List<Timer> list = new ArrayList<>();
        for (Timer timer : timers.values()) {
            if (devId != null ? devId.equals(timer.devId) : timer.devId == null && timer.groupId == groupId) {
                list.add(timer);
            }
        }
        return list;
    }

    static void register(CloudServer server, final HomeCloud home) {
        final TimerApis apis = new TimerApis();
        synchronized (TIMERS) {
            TIMERS.put(home, apis);
        }
        final DeviceCloud cloud = DeviceCloud.of(home);

        // the owner's timers, of one category when one is given
        server.register("tuya.m.timer.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                Timer owner = apis.owner(home, cloud, request);
                String category = request.getPostData().getString("category");
                JSONArray list = new JSONArray();
                for (Timer timer : apis.timersOf(owner.devId, owner.groupId)) {
                    if (category == null || category.isEmpty() || category.equals(timer.category)) {
                        list.add(json(timer));
                    }
                }
                return list;
            }
        });

        server.register("tuya.m.timer.add", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                Timer owner = apis.owner(home, cloud, request);
                String category = request.getPostData().getString("category");
                Timer timer = new Timer(apis.ids.incrementAndGet(), owner.devId, owner.groupId, category == null ? "" : category);
                apis.set(timer, home, cloud, request);
                apis.timers.put(timer.id, timer);
                return timer.id;
            }
        });

        server.register("tuya.m.timer.update", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                apis.set(apis.timer(home, cloud, request), home, cloud, request);
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.timer.status.update", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                Timer timer = apis.timer(home, cloud, request);
                int status = request.getPostData().getIntValue("status");
                if (status != 0 && status != 1) {
                    throw new ApiException(CloudServer.ERROR_PARAM, "status is 0 or 1");
                }
                timer.status = status;
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.timer.remove", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                apis.timers.remove(apis.timer(home, cloud, request).id);
                return Boolean.TRUE;
            }
        });
    }

    /** The device or group a request names, checked against the caller; as a timer with no id. */
    private Timer owner(HomeCloud home, DeviceCloud cloud, ApiRequest request) throws ApiException {
        String devId = request.getPostData().getString("devId");
        if (devId != null && !devId.isEmpty()) {
            return new Timer(0, DeviceApis.memberDev(home, request, devId).devId, 0, null);
        }
        return new Timer(0, null, DeviceApis.memberGroup(home, cloud, request).id, null);
    }

    /** The timer a request names, of a device or group the caller may see. */
    private Timer timer(HomeCloud home, DeviceCloud cloud, ApiRequest request) throws ApiException {
        Timer timer = timers.get(request.getPostData().getIntValue("timerId"));
        if (timer != null) {
            try {
                if (timer.devId != null) {
                    DeviceApis.memberDev(home, request, timer.devId);
                } else if (cloud.findGroup(timer.groupId) == null
                        || home.memberOf(cloud.findGroup(timer.groupId).gid, request.getSession().uid) == null) {
                    timer = null;
                }
            } catch (ApiException e) {
                timer = null;
            }
        }
        if (timer == null) {
            throw new ApiException(ERROR_TIMER_NOT_EXIST, "no timer " + request.getPostData().get("timerId"));
        }
        return timer;
    }

    /** Sets time, loops and dps from the request, each checked. */
    private void set(Timer timer, HomeCloud home, DeviceCloud cloud, ApiRequest request) throws ApiException {
        String time = request.requireString("time");
        if (!time.matches("([01][0-9]|2[0-3]):[0-5][0-9]")) {
            throw new ApiException(ERROR_TIME, "time " + time + " is not HH:mm");
        }
        String loops = request.requireString("loops");
        if (!loops.matches("[01]{7}")) {
            throw new ApiException(ERROR_LOOPS, "loops " + loops + " are not seven 0/1 days");
        }
        JSONObject dps = request.getPostData().getJSONObject("dps");
        String productId = timer.devId != null ? home.findDev(timer.devId).productId : cloud.findGroup(timer.groupId).productId;
        DeviceApis.checkDps(cloud.product(productId), dps);
        timer.time = time;
        timer.loops = loops;
        timer.dps = dps;
    }

    private static JSONObject json(Timer timer) {
        JSONObject json = new JSONObject();
        json.put("timerId", String.valueOf(timer.id));
        json.put("time", timer.time);
        json.put("loops", timer.loops);
        json.put("status", timer.status);
        json.put("value", timer.dps.toJSONString());
        json.put("category", timer.category);
        return json;
    }
}
