// Stand-in for the app's cloud API (see CloudServer): the home header's dashboard and weather, a
// device's network details, sub-device lookup and the third-party control links (jobs J34-J39), which
// are also the services of the app's More services page.
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One per HomeCloud: {@link #of(HomeCloud)}. A dashboard entry is a dp of a home's device that has
 * a unit (a sensor value); each user keeps their own order of the entries. The weather is that of
 * the nearest known city within {@link #CITY_RANGE_KM}.
 */
public class DetailsApis {

    static final String ERROR_NO_WEATHER = "WEATHER_NOT_FOUND";
    static final String ERROR_DASHBOARD_NOT_EXIST = "DASHBOARD_NOT_EXIST";

    /** How far from a home a city's weather still counts. */
    static final double CITY_RANGE_KM = 50;

    public static class City {
        public final String name;
        public final double lon;
        public final double lat;
        public volatile String condition;
        /** degrees Celsius */
        public volatile int temp;

        City(String name, double lon, double lat, String condition, int temp) {
            this.name = name;
            this.lon = lon;
            this.lat = lat;
            this.condition = condition;
            this.temp = temp;
        }
    }

    /**
     * A third-party control link, shown for devices whose attribute has bit attributeSign set; the
     * app's integrations (version 2.0) list the same services, "1" in group marking a speech service.
     */
    public static class ThirdParty {
        public final String name;
        public final String url;
        public final int attributeSign;
        public volatile String group;

        ThirdParty(String name, String url, int attributeSign) {
            this.name = name;
            this.url = url;
            this.attributeSign = attributeSign;
        }
    }

    private static final Map<HomeCloud, DetailsApis> CLOUDS = new WeakHashMap<>();

    final HomeCloud home;
    final DeviceCloud devices;
    /** productId -> dp id -> unit */
    final Map<String, Map<String, String>> units = new ConcurrentHashMap<>();
    /** devId + "/" + dp id -> dashboard entry id */
    private final Map<String, Long> entryIds = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(500);
    /** uid -> entry ids in the user's order */
    final Map<String, List<Long>> orders = new ConcurrentHashMap<>();
    final List<City> cities = new CopyOnWriteArrayList<>();
    final List<ThirdParty> thirdParties = new CopyOnWriteArrayList<>();

    DetailsApis(HomeCloud home, DeviceCloud devices) {
        this.home = home;
        this.devices = devices;
    }

    public static DetailsApis of(HomeCloud home) {
        synchronized (CLOUDS) {
            return CLOUDS.get(home);
        }
    }

    /**
     * Gives a product's dp a unit (its schema's, DeviceCloud), which makes it a dashboard value (e.g. "2", "℃").
     */
    public void putUnit(String productId, String dpId, String unit) {
        Map<String, String> map = units.get(productId);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            units.put(productId, map);
        }
        map.put(dpId, unit);
    }

    public City putCity(String name, double lon, double lat, String condition, int temp) {
        City city = new City(name, lon, lat, condition, temp);
        cities.add(city);
        return city;
    }

    public ThirdParty addThirdParty(String name, String url, int attributeSign) {
        ThirdParty party = new ThirdParty(name, url, attributeSign);
        thirdParties.add(party);
        return party;
    }

    /** The user's dashboard order as last saved, empty when never sorted. */
    public List<Long> order(String uid) {
        List<Long> order = orders.get(uid);
        return order == null ? new ArrayList<Long>() : new ArrayList<>(order);
    }

    static void register(CloudServer server, final HomeCloud home) {
        final DetailsApis cloud = new DetailsApis(home, DeviceCloud.of(home));
        synchronized (CLOUDS) {
            CLOUDS.put(home, cloud);
        }

        server.register("tuya.m.location.dashboard.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Home h = HomeApis.home(home, request);
                JSONObject options = request.getPostData().getJSONObject("options");
                boolean fahrenheit = options != null && options.getIntValue("tempUnit") == 2;
                List<JSONObject> entries = cloud.entries(h, fahrenheit);
                List<JSONObject> sorted = new ArrayList<>();
                for (Long id : cloud.order(request.getSession().uid)) {
                    for (JSONObject entry : entries) {
                        if (id.equals(entry.getLong("id"))) {
                            sorted.add(entry);
                        }
                    }
                }
                for (JSONObject entry : entries) {
                    if (!sorted.contains(entry)) {
                        sorted.add(entry);
                    }
                }
                int limit = request.getPostData().getIntValue("limit");
                JSONArray list = new JSONArray();
                for (JSONObject entry : sorted) {
                    if (limit > 0 && list.size() >= limit) {
                        break;
                    }
                    list.add(entry);
                }
                return list;
            }
        });

        server.register("tuya.m.location.dashboard.sort", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                JSONArray ids = request.getPostData().getJSONArray("ids");
                if (ids == null || ids.isEmpty()) {
                    throw new ApiException(CloudServer.ERROR_PARAM, "missing ids");
                }
                List<Long> order = new ArrayList<>();
                for (int i = 0; i < ids.size(); i++) {
                    Long id = ids.getLong(i);
                    if (!cloud.entryIds.containsValue(id)) {
                        throw new ApiException(ERROR_DASHBOARD_NOT_EXIST, "no dashboard entry " + id);
                    }
                    if (!order.contains(id)) {
                        order.add(id);
                    }
                }
                cloud.orders.put(request.getSession().uid, order);
                return Boolean.TRUE;
            }
        });

        server.register("tuya.p.weather.city.aggregate", "2.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                double lon = coordinate(request, "lon", 180);
                double lat = coordinate(request, "lat", 90);
                City city = cloud.nearestCity(lon, lat);
                if (city == null) {
                    throw new ApiException(ERROR_NO_WEATHER, "no weather near " + lon + "," + lat);
                }
                JSONObject weather = new JSONObject();
                weather.put("city", city.name);
                weather.put("condition", city.condition);
                weather.put("temp", String.valueOf(city.temp));
                return weather;
            }
        });

        // a sub-device is found through its gateway (the meshId it hangs off)
        server.register("tuya.m.device.sub.get", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Dev dev = cloud.memberDev(request);
                if (!request.requireString("meshId").equals(cloud.devices.state(dev.devId).meshId)) {
                    throw new ApiException(BaseApis.ERROR_DEVICE_NOT_EXIST, "no device " + dev.devId + " under "
                            + request.getPostData().getString("meshId"));
                }
                return cloud.devices.deviceJson(dev);
            }
        });

        server.register("tuya.m.third.party.info", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) {
                JSONArray list = new JSONArray();
                for (ThirdParty party : cloud.thirdParties) {
                    JSONObject json = new JSONObject();
                    json.put("name", party.name);
                    json.put("url", party.url);
                    json.put("attributeSign", party.attributeSign);
                    list.add(json);
                }
                return list;
            }
        });

        server.register("tuya.m.third.party.info", "2.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) {
                JSONArray list = new JSONArray();
                for (ThirdParty party : cloud.thirdParties) {
                    JSONObject json = new JSONObject();
                    json.put("nameKey", party.name);
                    json.put("url", party.url);
                    json.put("group", party.group);
                    list.add(json);
                }
                return list;
            }
        });
    }

    private static double coordinate(ApiRequest request, String key, double max) throws ApiException {
        try {
            double value = Double.parseDouble(request.requireString(key));
            if (Math.abs(value) <= max) {
                return value;
            }
        } catch (NumberFormatException e) {
            // reported below
        }
        throw new ApiException(CloudServer.ERROR_PARAM, key + " is not a coordinate");
    }

    City nearestCity(double lon, double lat) {
        City nearest = null;
        double best = CITY_RANGE_KM;
        for (City city : cities) {
            double km = distanceKm(lon, lat, city.lon, city.lat);
            if (km <= best) {
                best = km;
                nearest = city;
            }
        }
        return nearest;
    }

    private static double distanceKm(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * The home's sensor values: each dp with a unit that its device has reported, in device order.
     */
    List<JSONObject> entries(HomeCloud.Home h, boolean fahrenheit) {
        List<JSONObject> list = new ArrayList<>();
        List<HomeCloud.Dev> devs = new ArrayList<>();
        for (HomeCloud.Dev dev : home.devices.values()) {
            if (dev.gid == h.gid) {
                devs.add(dev);
            }
        }
        devs.sort(new java.util.Comparator<HomeCloud.Dev>() {
            @Override
            public int compare(HomeCloud.Dev a, HomeCloud.Dev b) {
                return a.devId.compareTo(b.devId);
            }
        });
        for (HomeCloud.Dev dev : devs) {
            Map<String, String> dpUnits = units.get(dev.productId);
            if (dpUnits == null) {
                continue;
            }
            for (Map.Entry<String, String> unit : dpUnits.entrySet()) {
                Object value = dev.dps.get(unit.getKey());
                if (value == null) {
                    continue;
                }
                String shown = String.valueOf(value);
                String unitName = unit.getValue();
                if (fahrenheit && "℃".equals(unitName) && value instanceof Number) {
                    shown = String.valueOf(Math.round(((Number) value).doubleValue() * 9 / 5 + 32));
                    unitName = "℉";
                }
                JSONObject entry = new JSONObject();
                entry.put("id", entryId(dev.devId, unit.getKey()));
                entry.put("name", dev.name);
                entry.put("roomName", roomOf(h, dev.devId));
                entry.put("value", shown);
                entry.put("unit", unitName);
                // the page shows an entry's own icon, or its default one for an empty address
                entry.put("icon", "");
                list.add(entry);
            }
        }
        return list;
    }

    private long entryId(String devId, String dpId) {
        String key = devId + "/" + dpId;
        Long id = entryIds.get(key);
        if (id == null) {
            id = ids.incrementAndGet();
            Long old = entryIds.putIfAbsent(key, id);
            if (old != null) {
                id = old;
            }
        }
        return id;
    }

    private static String roomOf(HomeCloud.Home h, String devId) {
        for (HomeCloud.Room room : h.rooms) {
            if (room.devIds.contains(devId)) {
                return room.name;
            }
        }
        return "";
    }

    private HomeCloud.Dev memberDev(ApiRequest request) throws ApiException {
        String devId = request.requireString("devId");
        HomeCloud.Dev dev = home.findDev(devId);
        if (dev == null || home.memberOf(dev.gid, request.getSession().uid) == null) {
            throw new ApiException(BaseApis.ERROR_DEVICE_NOT_EXIST, "no device " + devId);
        }
        return dev;
    }
}
