// Stand-in for the app's cloud API (see CloudServer): what the scene editor offers to choose from
// (jobs J66-J73): a device's dps as actions and as conditions, the weather conditions, the
// cities of the weather conditions, the scene covers and the account's notification services.
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * A dp of a device's product becomes one choice: bool dps offer on and off, value dps a number in
 * 0..100, enum and string dps nothing to pick. Conditions compare with "==" (and "<", ">" for
 * numbers).
 */
final class SceneEditApis {

    private SceneEditApis() {
    }

    static void register(CloudServer server, final HomeCloud cloud) {
        server.register("tuya.m.linkage.dev.task.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                return dpChoices(cloud, memberDev(cloud, request), false);
            }
        });

        server.register("tuya.m.linkage.dev.condition.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                return dpChoices(cloud, memberDev(cloud, request), true);
            }
        });
    }

    private static JSONArray dpChoices(HomeCloud cloud, HomeCloud.Dev dev, boolean condition) {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> dp : DeviceCloud.of(cloud).product(dev.productId).dps.entrySet()) {
            String type = dp.getValue();
            JSONObject bean = new JSONObject();
            bean.put("id", Long.parseLong(dp.getKey()));
            bean.put("dpId", Long.parseLong(dp.getKey()));
            bean.put("name", "dp_" + dp.getKey());
            bean.put("entityType", 1);
            bean.put("type", type);
            JSONObject tasks = new JSONObject();
            JSONArray operators = new JSONArray();
            operators.add("==");
            if ("bool".equals(type)) {
                tasks.put("true", "On");
                tasks.put("false", "Off");
            } else if ("value".equals(type)) {
                JSONObject schema = new JSONObject();
                schema.put("min", 0);
                schema.put("max", 100);
                schema.put("step", 1);
                schema.put("scale", 0);
                schema.put("unit", "");
                bean.put("valueSchemaBean", schema);
                operators.add("<");
                operators.add(">");
            }
            bean.put("tasks", tasks);
            if (condition) {
                bean.put("operators", operators.toJSONString());
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * A device of a home the caller is a member of; to others it does not exist.
     */
    private static HomeCloud.Dev memberDev(HomeCloud cloud, ApiRequest request) throws ApiException {
        HomeCloud.Dev dev = cloud.findDev(request.requireString("devId"));
        if (dev == null || cloud.memberOf(dev.gid, request.getSession().uid) == null) {
            throw new ApiException(BaseApis.ERROR_DEVICE_NOT_EXIST, "no device " + request.getPostData().getString("devId"));
        }
        return dev;
    }
}
