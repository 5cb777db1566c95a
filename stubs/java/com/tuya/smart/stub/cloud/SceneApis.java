// Stand-in for the app's cloud API (see CloudServer): the scene APIs of job J75. Running a scene
// carries out its dpIssue actions on the devices' dps.
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * A scene is kept as the rule JSON the app sent (name, conditions, actions, ...) plus id, order and
 * enabled state.
 */
final class SceneApis {

    static final String ERROR_SCENE_NOT_EXIST = "SCENE_NOT_EXIST";
    static final String ERROR_SCENE_DISABLED = "SCENE_DISABLED";

    private SceneApis() {
    }

    static void register(CloudServer server, final HomeCloud cloud) {
        server.register("tuya.m.linkage.rule.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Home home = HomeApis.home(cloud, request);
                List<HomeCloud.Scene> list = new ArrayList<>();
                for (HomeCloud.Scene scene : cloud.scenes.values()) {
                    if (scene.gid == home.gid) {
                        list.add(scene);
                    }
                }
                Collections.sort(list, new Comparator<HomeCloud.Scene>() {
                    @Override
                    public int compare(HomeCloud.Scene a, HomeCloud.Scene b) {
                        return Integer.compare(a.order, b.order);
                    }
                });
                JSONArray result = new JSONArray();
                for (HomeCloud.Scene scene : list) {
                    result.add(sceneJson(scene));
                }
                return result;
            }
        });

        server.register("tuya.m.linkage.rule.add", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Home home = HomeApis.adminHome(cloud, request, request.getPostData().getLongValue("gid"));
                JSONObject rule = checkRule(cloud, home.gid, request.getPostData().getJSONObject("rule"));
                int order = 0;
                for (HomeCloud.Scene scene : cloud.scenes.values()) {
                    if (scene.gid == home.gid) {
                        order = Math.max(order, scene.order);
                    }
                }
                HomeCloud.Scene scene = new HomeCloud.Scene(UUID.randomUUID().toString().replace("-", "").substring(0, 16),
                        home.gid, rule, order + 1);
                if (!rule.containsKey("enabled")) {
                    rule.put("enabled", true);
                }
                cloud.scenes.put(scene.id, scene);
                return sceneJson(scene);
            }
        });

        server.register("tuya.m.linkage.rule.update", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Scene scene = adminScene(cloud, request);
                scene.rule = checkRule(cloud, scene.gid, request.getPostData().getJSONObject("rule"));
                return sceneJson(scene);
            }
        });

        server.register("tuya.m.linkage.rule.remove", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                cloud.scenes.remove(adminScene(cloud, request).id);
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.linkage.rule.enable", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                adminScene(cloud, request).rule.put("enabled", true);
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.linkage.rule.disable", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                adminScene(cloud, request).rule.put("enabled", false);
                return Boolean.TRUE;
            }
        });

        // runs the actions (see run)
        server.register("tuya.m.linkage.rule.trigger", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Scene scene = memberScene(cloud, request);
                if (!scene.rule.getBooleanValue("enabled")) {
                    throw new ApiException(ERROR_SCENE_DISABLED, "scene is disabled");
                }
                run(cloud, scene, 0);
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.linkage.rule.sort", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Home home = HomeApis.adminHome(cloud, request, request.getPostData().getLongValue("gid"));
                JSONArray ids = request.getPostData().getJSONArray("ruleIds");
                if (ids == null) {
                    throw new ApiException(CloudServer.ERROR_PARAM, "missing ruleIds");
                }
                for (int i = 0; i < ids.size(); i++) {
                    HomeCloud.Scene scene = cloud.scenes.get(ids.getString(i));
                    if (scene == null || scene.gid != home.gid) {
                        throw new ApiException(ERROR_SCENE_NOT_EXIST, "no scene " + ids.getString(i));
                    }
                }
                for (int i = 0; i < ids.size(); i++) {
                    cloud.scenes.get(ids.getString(i)).order = i + 1;
                }
                return Boolean.TRUE;
            }
        });
    }

    /**
     * Carries out the actions: dpIssue sets the device's dps, ruleTrigger runs another scene of the
     * home (a chain of scenes stops after a few steps), ruleEnable / ruleDisable switch an
     * automation of the home.
     */
    private static void run(HomeCloud cloud, HomeCloud.Scene scene, int depth) {
        JSONArray actions = scene.rule.getJSONArray("actions");
        for (int i = 0; actions != null && i < actions.size(); i++) {
            JSONObject action = actions.getJSONObject(i);
            String executor = action.getString("actionExecutor");
            if ("dpIssue".equals(executor)) {
                HomeCloud.Dev dev = cloud.findDev(action.getString("entityId"));
                JSONObject dps = action.getJSONObject("executorProperty");
                if (dev != null && dps != null) {
                    dev.dps.putAll(dps);
                }
            } else if (executor != null && executor.startsWith("rule")) {
                HomeCloud.Scene target = cloud.scenes.get(action.getString("entityId"));
                if (target == null || target.gid != scene.gid) {
                    continue;
                }
                if ("ruleTrigger".equals(executor) && depth < 4) {
                    run(cloud, target, depth + 1);
                } else if ("ruleEnable".equals(executor) || "ruleDisable".equals(executor)) {
                    target.rule.put("enabled", "ruleEnable".equals(executor));
                }
            }
        }
        scene.runs++;
    }

    /**
     * A rule needs a name and at least one action, and its devices must be in the home.
     */
    private static JSONObject checkRule(HomeCloud cloud, long gid, JSONObject rule) throws ApiException {
        if (rule == null) {
            throw new ApiException(CloudServer.ERROR_PARAM, "missing rule");
        }
        String name = rule.getString("name");
        if (name == null || name.trim().isEmpty()) {
            throw new ApiException(HomeApis.ERROR_NAME_EMPTY, "scene name is empty");
        }
        JSONArray actions = rule.getJSONArray("actions");
        if (actions == null || actions.isEmpty()) {
            throw new ApiException(CloudServer.ERROR_PARAM, "a scene needs at least one action");
        }
        for (int i = 0; i < actions.size(); i++) {
            JSONObject action = actions.getJSONObject(i);
            if ("dpIssue".equals(action.getString("actionExecutor"))) {
                HomeCloud.Dev dev = cloud.findDev(action.getString("entityId"));
                if (dev == null || dev.gid != gid) {
                    throw new ApiException(BaseApis.ERROR_DEVICE_NOT_EXIST, "no device " + action.getString("entityId") + " in this home");
                }
                // a Zigbee sub-device's action is kept in its gateway as a local scene: the rule
                // names the home, the gateway and the local scene
                String gwId = DeviceCloud.of(cloud).state(dev.devId).meshId;
                JSONObject local = action.getJSONObject("extraProperty");
                if (gwId != null && (local == null || local.getString("sid") == null)) {
                    local = new JSONObject();
                    local.put("gid", String.valueOf(gid));
                    local.put("gwId", gwId);
                    local.put("sid", String.valueOf(cloud.nextId()));
                    action.put("extraProperty", local);
                }
            }
        }
        JSONObject copy = new JSONObject(rule);
        copy.remove("id");
        return copy;
    }

    private static HomeCloud.Scene memberScene(HomeCloud cloud, ApiRequest request) throws ApiException {
        HomeCloud.Scene scene = cloud.scenes.get(request.requireString("ruleId"));
        if (scene == null) {
            throw new ApiException(ERROR_SCENE_NOT_EXIST, "no scene " + request.getPostData().getString("ruleId"));
        }
        HomeApis.memberHome(cloud, request, scene.gid);
        return scene;
    }

    private static HomeCloud.Scene adminScene(HomeCloud cloud, ApiRequest request) throws ApiException {
        HomeCloud.Scene scene = memberScene(cloud, request);
        HomeApis.adminHome(cloud, request, scene.gid);
        return scene;
    }

    private static JSONObject sceneJson(HomeCloud.Scene scene) {
        JSONObject json = new JSONObject(scene.rule);
        json.put("id", scene.id);
        return json;
    }
}
