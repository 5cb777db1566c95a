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

    /** the covers a scene may take */
    static final String[] COVERS = {"file:///scene/cover_1.png", "file:///scene/cover_2.png", "file:///scene/cover_3.png"};

    /** the cities of the weather conditions: id, name, province, country code, lon, lat */
    private static final Object[][] CITIES = {
            {1001L, "Hangzhou", "Zhejiang", "cn", 120.16, 30.27},
            {1002L, "Shanghai", "Shanghai", "cn", 121.47, 31.23},
            {1003L, "Beijing", "Beijing", "cn", 116.40, 39.90},
            {2001L, "Berlin", "Berlin", "de", 13.40, 52.52}};

    static void register(CloudServer server, final HomeCloud cloud) {
        // weather items an automation may watch: the temperature (a number in the unit asked
        // for), the humidity and the weather (choices); their ids are the cloud's own, apart from
        // the dp ids of devices
        server.register("tuya.m.linkage.condition.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                boolean fahrenheit = "F".equals(request.getPostData().getString("tempUnit"));
                JSONArray list = new JSONArray();
                JSONObject temp = new JSONObject();
                temp.put("type", "value");
                temp.put("min", -40);
                temp.put("max", fahrenheit ? 122 : 50);
                temp.put("step", 1);
                temp.put("unit", fahrenheit ? "\u2109" : "\u2103");
                list.add(weather(9001, "temp", "Temperature", "[\"<\",\"==\",\">\"]", temp));
                list.add(weather(9002, "humidity", "Humidity", "[\"==\"]", choices("dry", "Dry", "comfort", "Comfortable", "wet", "Wet")));
                list.add(weather(9003, "condition", "Weather", "[\"==\"]", choices("sunny", "Sunny", "cloudy", "Cloudy", "rainy", "Rainy", "snowy", "Snowy")));
                return list;
            }
        });

        server.register("tuya.m.linkage.res.cover.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) {
                JSONArray list = new JSONArray();
                for (String cover : COVERS) {
                    list.add(cover);
                }
                return list;
            }
        });

        // the account's phone notifications left; none are bought here
        server.register("tuya.m.mobile.voice.times.count", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) {
                JSONObject count = new JSONObject();
                count.put("count", 0);
                return count;
            }
        });

        // the third-party services of the account: none (so no phone-call service)
        server.register("tuya.m.third.party.info", "2.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) {
                return new JSONArray();
            }
        });

        server.register("tuya.p.weather.city.info.list", "1.0", false, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                String country = request.requireString("countryCode");
                JSONArray list = new JSONArray();
                // Only the four cities in CITIES exist here, so any other country code gives an
                // empty list. The Tuya weather service lists that country's cities instead.
                for (Object[] city : CITIES) {
                    if (city[3].equals(country)) {
                        list.add(cityJson(city));
                    }
                }
                return list;
            }
        });

        // the city nearest to the position
        server.register("tuya.p.weather.city.info.position", "1.0", false, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                double lon;
                double lat;
                try {
                    lon = Double.parseDouble(request.requireString("lon"));
                    lat = Double.parseDouble(request.requireString("lat"));
                } catch (NumberFormatException e) {
                    throw new ApiException(CloudServer.ERROR_PARAM, "bad position");
                }
                Object[] nearest = null;
                double best = Double.MAX_VALUE;
                for (Object[] city : CITIES) {
                    double d = Math.pow((Double) city[4] - lon, 2) + Math.pow((Double) city[5] - lat, 2);
                    if (d < best) {
                        best = d;
                        nearest = city;
                    }
                }
                return cityJson(nearest);
            }
        });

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

    private static JSONObject weather(int id, String type, String name, String operators, JSONObject property) {
        JSONObject bean = new JSONObject();
        bean.put("id", id);
        bean.put("entityType", 3);
        bean.put("entityName", name);
        bean.put("name", name);
        bean.put("type", type);
        bean.put("operators", operators);
        bean.put("property", property);
        return bean;
    }

    private static JSONObject choices(String... keysAndNames) {
        JSONObject enums = new JSONObject(true);
        for (int i = 0; i + 1 < keysAndNames.length; i += 2) {
            enums.put(keysAndNames[i], keysAndNames[i + 1]);
        }
        JSONObject property = new JSONObject();
        property.put("type", "enum");
        property.put("enums", enums);
        return property;
    }

    private static JSONObject cityJson(Object[] city) {
        JSONObject json = new JSONObject();
        json.put("cityId", city[0]);
        json.put("city", city[1]);
        json.put("province", city[2]);
        json.put("lon", city[4]);
        json.put("lat", city[5]);
        return json;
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
