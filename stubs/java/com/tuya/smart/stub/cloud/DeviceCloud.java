// Stand-in for the app's cloud API (see CloudServer): what it keeps about devices beyond HomeCloud.Dev
// (online state, gateway, firmware, properties), the products' data points, groups and push tokens.
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One per HomeCloud: {@link #of(HomeCloud)}. Tests use it to set up products, gateways, firmware and
 * offline devices, and to read what the app changed.
 */
public class DeviceCloud {

    /** How long a firmware upgrade takes once confirmed. */
    public static volatile long upgradeMillis = 1200;

    public static class Product {
        public final String productId;
        /** dp id -> schema type (bool, value, enum, string) */
        public final Map<String, String> dps = new ConcurrentHashMap<>();
        public volatile String category = "kg";
        /** its control panel: "id_version", the panel's kind (RN, H5, NA) and, for cameras, the panel name */
        public volatile String ui;
        public volatile String uiType = "RN";
        public volatile String uiName;
        /** whether the app's version runs its RN panel: false for a panel that needs a newer app */
        public volatile boolean rnFind = true;
        /** the values of its enum dps */
        public final List<String> range = new CopyOnWriteArrayList<>(java.util.Arrays.asList("low", "mid", "high"));
        /** dp id -> the name the app shows it under; by default its kind and id, e.g. "Switch 1" */
        public final Map<String, String> names = new ConcurrentHashMap<>();

        String dpName(String dpId) {
            String name = names.get(dpId);
            if (name != null) {
                return name;
            }
            String type = dps.get(dpId);
            return ("bool".equals(type) ? "Switch" : "enum".equals(type) ? "Mode" : "value".equals(type) ? "Level" : "Data")
                    + " " + dpId;
        }

        Product(String productId) {
            this.productId = productId;
            this.ui = productId.replace("_", "") + "_1.0";
        }
    }

    public static class Firmware {
        public final int type;
        public volatile String currentVersion;
        public volatile String latestVersion;
        /** when the running upgrade started, 0 when none runs */
        volatile long startedAt;
        /** a device that fails this firmware's next upgrade */
        public volatile boolean failNext;

        Firmware(int type, String currentVersion) {
            this.type = type;
            this.currentVersion = currentVersion;
            this.latestVersion = currentVersion;
        }

        boolean hasUpdate() {
            return !latestVersion.equals(currentVersion);
        }
    }

    /** What the cloud knows of a device beyond its name and dps. */
    public static class DevState {
        public volatile boolean online = true;
        /** the gateway a sub-device hangs off, null for a Wi-Fi device */
        public volatile String meshId;
        /** a Bluetooth mesh node's id in its mesh (meshId is then the mesh), null for other devices */
        public volatile String nodeId;
        public volatile int signal = -52;
        /** the key the device encrypts its LAN frames and MQTT messages with, and their MQTT protocol version */
        public volatile String localKey = String.format("%016x", new java.security.SecureRandom().nextLong());
        public volatile String pv = "2.2";
        /** the device's LAN address, MAC, the Wi-Fi it joined and its feature bits */
        public volatile String ip;
        public volatile String mac;
        public volatile String ssid;
        public volatile int attribute;
        public final Map<Integer, Firmware> firmwares = new ConcurrentHashMap<>();
        public final Map<String, String> properties = new ConcurrentHashMap<>();
        /** a single Bluetooth LE device (BleApis): its uuid, null for others */
        public volatile String uuid;
        public volatile boolean bluetooth;
        /** the device's skills, e.g. a camera's "p2pType" */
        public final Map<String, Object> skills = new ConcurrentHashMap<>();
        /** the device's own reaction to the dps it is sent (it may change others), null for none */
        public volatile java.util.function.Consumer<Map<String, Object>> reaction;
        /** 5 for a single Bluetooth LE device */
        public volatile int ability;
    }

    public static class Group {
        public final long id;
        public final long gid;
        public final String productId;
        public volatile String name;
        public final List<String> devIds = new CopyOnWriteArrayList<>();
        public final Map<String, Object> dps = new ConcurrentHashMap<>();
        /** a Bluetooth mesh group: its mesh, group address (8001..8008) and vendor (pcc); null for other groups */
        public volatile String meshId;
        public volatile String localId;
        public volatile String category;

        Group(long id, long gid, String productId, String name) {
            this.id = id;
            this.gid = gid;
            this.productId = productId;
            this.name = name;
        }
    }

    private static final Map<HomeCloud, DeviceCloud> CLOUDS = new WeakHashMap<>();

    final HomeCloud home;
    final Map<String, Product> products = new ConcurrentHashMap<>();
    final Map<String, DevState> states = new ConcurrentHashMap<>();
    final Map<Long, Group> groups = new ConcurrentHashMap<>();
    /** uid -> push provider -> token */
    final Map<String, Map<String, String>> pushTokens = new ConcurrentHashMap<>();

    DeviceCloud(HomeCloud home) {
        this.home = home;
    }

    static DeviceCloud create(HomeCloud home) {
        DeviceCloud cloud = new DeviceCloud(home);
        synchronized (CLOUDS) {
            CLOUDS.put(home, cloud);
        }
        return cloud;
    }

    public static DeviceCloud of(HomeCloud home) {
        synchronized (CLOUDS) {
            return CLOUDS.get(home);
        }
    }

    /**
     * A product and its data points: pairs of dp id and schema type, e.g. "1", "bool", "2", "value".
     */
    public Product putProduct(String productId, String... dpTypes) {
        Product product = new Product(productId);
        for (int i = 0; i + 1 < dpTypes.length; i += 2) {
            product.dps.put(dpTypes[i], dpTypes[i + 1]);
        }
        products.put(productId, product);
        return product;
    }

    Product product(String productId) {
        Product product = products.get(productId);
        return product != null ? product : putProduct(productId, "1", "bool");
    }

    public DevState state(String devId) {
        DevState state = states.get(devId);
        if (state == null) {
            state = new DevState();
            DevState old = states.putIfAbsent(devId, state);
            if (old != null) {
                state = old;
            }
        }
        return state;
    }

    /**
     * A new firmware version for a device (type 0: Wi-Fi module, 1: MCU); the device runs current.
     */
    public Firmware putFirmware(String devId, int type, String current, String latest) {
        Firmware firmware = new Firmware(type, current);
        firmware.latestVersion = latest;
        state(devId).firmwares.put(type, firmware);
        return firmware;
    }

    public Group findGroup(long groupId) {
        return groups.get(groupId);
    }

    /**
     * A group the device is in, or null.
     */
    public Group findGroupOf(String devId) {
        for (Group group : groups.values()) {
            if (group.devIds.contains(devId)) {
                return group;
            }
        }
        return null;
    }

    public String pushToken(String uid, String provider) {
        Map<String, String> tokens = pushTokens.get(uid);
        return tokens == null ? null : tokens.get(provider);
    }

    /**
     * A device's JSON as the home detail and the device APIs give it (what DeviceBean reads).
     */
    JSONObject deviceJson(HomeCloud.Dev dev) {
        DevState state = state(dev.devId);
        Product product = product(dev.productId);
        JSONObject json = new JSONObject();
        json.put("devId", dev.devId);
        json.put("name", dev.name);
        json.put("productId", dev.productId);
        json.put("category", product.category);
        json.put("isOnline", state.online);
        json.put("localKey", state.localKey);
        json.put("pv", state.pv);
        json.put("cloudOnline", state.online);
        json.put("meshId", state.meshId);
        json.put("wifiDevice", state.meshId == null);
        json.put("zigBeeSubDev", state.meshId != null && state.nodeId == null);
        json.put("nodeId", state.nodeId);
        json.put("bleMesh", state.nodeId != null);
        // a product of the gateway category is a Zigbee gateway with Wi-Fi
        json.put("zigBeeWifi", "wg".equals(product.category));
        json.put("supportGroup", true);
        json.put("uuid", state.uuid);
        json.put("bluetooth", state.bluetooth);
        json.put("ability", state.ability);
        // a device of the home, not one shared with the caller (the share APIs list those)
        json.put("isShare", false);
        json.put("dps", new JSONObject(new java.util.HashMap<String, Object>(dev.dps)));
        JSONObject productBean = new JSONObject();
        productBean.put("productId", dev.productId);
        productBean.put("category", product.category);
        JSONObject uiInfo = new JSONObject();
        uiInfo.put("type", product.uiType);
        uiInfo.put("ui", product.ui);
        uiInfo.put("rnFind", product.rnFind);
        // the panel's settings for the product's devices and groups (none here)
        uiInfo.put("uiConfig", new JSONObject());
        productBean.put("uiInfo", uiInfo);
        json.put("ui", product.ui);
        json.put("uiType", product.uiType);
        json.put("uiName", product.uiName);
        // the panel's own settings for the device (none here)
        json.put("uiConfig", new JSONObject());
        // the app has a panel of this kind for its version
        json.put("rnFind", product.rnFind);
        json.put("productBean", productBean);
        JSONObject schemaMap = new JSONObject();
        JSONArray schema = new JSONArray();
        for (Map.Entry<String, String> dp : product.dps.entrySet()) {
            JSONObject bean = new JSONObject();
            bean.put("id", dp.getKey());
            bean.put("code", "dp_" + dp.getKey());
            bean.put("name", product.dpName(dp.getKey()));
            bean.put("type", "obj");
            // Every dp is reported with mode "rw" in this stub, unlike the Tuya cloud, where a
            // product's dp may also be read-only ("ro") or write-only ("wr").
            bean.put("mode", "rw");
            bean.put("schemaType", dp.getValue());
            JSONObject property = new JSONObject();
            property.put("type", dp.getValue());
            if ("enum".equals(dp.getValue())) {
                // In this stub every enum dp of a product gets the same shared range list, whereas
                // in the Tuya cloud each enum dp carries its own range as its product defines it.
                property.put("range", product.range);
            } else if ("value".equals(dp.getValue())) {
                // Every value dp gets the same fixed bounds here (0 to 100, step 1, scale 0),
                // whereas the Tuya cloud gives each value dp the min, max, step and scale that its
                // product defines.
                property.put("min", 0);
                property.put("max", 100);
                property.put("step", 1);
                property.put("scale", 0);
                // the dp's unit as its product gives it (DetailsApis.putUnit), none by default
                Map<String, String> units = DetailsApis.of(home).units.get(dev.productId);
                property.put("unit", units == null || units.get(dp.getKey()) == null ? "" : units.get(dp.getKey()));
            }
            bean.put("property", property.toJSONString());
            schemaMap.put(dp.getKey(), bean);
            schema.add(bean);
        }
        json.put("schema", schema.toJSONString());
        json.put("schemaMap", schemaMap);
        // the product with its schema, which the scene pages read from the product
        JSONObject schemaInfo = new JSONObject();
        schemaInfo.put("schemaMap", schemaMap);
        productBean.put("schemaInfo", schemaInfo);
        // what the home list builds a device's switch and quick controls from: the first bool dp is
        // the switch, every bool dp is shown, every dp is quick-operable under its name
        JSONArray boolDps = new JSONArray();
        JSONArray quickDps = new JSONArray();
        JSONObject names = new JSONObject();
        for (Map.Entry<String, String> dp : new java.util.TreeMap<>(product.dps).entrySet()) {
            if ("bool".equals(dp.getValue())) {
                boolDps.add(Integer.valueOf(dp.getKey()));
            }
            quickDps.add(Integer.valueOf(dp.getKey()));
            names.put("quickop_dp_dp_" + dp.getKey(), product.dpName(dp.getKey()));
            if ("enum".equals(dp.getValue())) {
                for (String value : product.range) {
                    names.put("quickop_dp_dp_" + dp.getKey() + "_" + value, value);
                }
            }
        }
        json.put("switchDp", boolDps.isEmpty() ? 0 : boolDps.getIntValue(0));
        json.put("displayDps", boolDps.toJSONString());
        json.put("quickOpDps", quickDps.toJSONString());
        json.put("displayMsgs", names.toJSONString());
        // the same settings of the product, for what the app builds from the product (a group)
        JSONObject panelConfig = new JSONObject();
        panelConfig.put("switchDp", json.get("switchDp"));
        panelConfig.put("displayDps", json.get("displayDps"));
        panelConfig.put("quickOpDps", json.get("quickOpDps"));
        panelConfig.put("displayMsgs", json.get("displayMsgs"));
        productBean.put("panelConfig", panelConfig);
        json.put("attribute", state.attribute);
        json.put("skills", new JSONObject(new java.util.HashMap<String, Object>(state.skills)));
        json.put("ip", state.ip);
        json.put("mac", state.mac);
        json.put("devNetName", state.ssid);
        // signal quality in percent from dBm: -100 dBm and below is 0, -50 dBm and above is 100
        json.put("devStrength", Math.max(0, Math.min(100, 2 * (state.signal + 100))));
        CloudStore.Device stored = home.store.findDevice(dev.devId);
        if (stored != null) {
            json.put("timezoneId", stored.timezoneId);
        }
        Firmware module = state.firmwares.get(0);
        if (module != null) {
            json.put("verSw", module.currentVersion);
        }
        return json;
    }

    JSONObject groupJson(Group group) {
        JSONObject json = new JSONObject();
        json.put("id", group.id);
        json.put("name", group.name);
        json.put("productId", group.productId);
        json.put("meshId", group.meshId);
        json.put("localId", group.localId);
        json.put("category", group.category);
        // the group's dps: those published to it over those of its first device
        java.util.Map<String, Object> dps = new java.util.HashMap<>();
        for (String devId : group.devIds) {
            HomeCloud.Dev dev = home.findDev(devId);
            if (dev != null) {
                dps.putAll(dev.dps);
                break;
            }
        }
        dps.putAll(group.dps);
        json.put("dps", new JSONObject(dps));
        JSONArray devices = new JSONArray();
        for (String devId : group.devIds) {
            HomeCloud.Dev dev = home.findDev(devId);
            if (dev != null) {
                devices.add(deviceJson(dev));
            }
        }
        json.put("deviceBeans", devices);
        json.put("deviceNum", devices.size());
        // type 1: a mesh group (opened through one of its devices)
        if (group.meshId != null) {
            json.put("type", 1);
        }
        return json;
    }

    /**
     * The groups of a home, for the home detail.
     */
    JSONArray groupsJson(long gid) {
        JSONArray list = new JSONArray();
        for (Group group : groups.values()) {
            if (group.gid == gid) {
                list.add(groupJson(group));
            }
        }
        return list;
    }

    /**
     * The devices of a home, for the home detail.
     */
    JSONArray devicesJson(long gid) {
        JSONArray list = new JSONArray();
        for (HomeCloud.Dev dev : home.devices.values()) {
            if (dev.gid == gid) {
                list.add(deviceJson(dev));
            }
        }
        return list;
    }

    /**
     * The device leaves the cloud: its home, rooms and groups.
     */
    void removeDevice(HomeCloud.Dev dev) {
        home.devices.remove(dev.devId);
        states.remove(dev.devId);
        HomeCloud.Home h = home.homes.get(dev.gid);
        if (h != null) {
            for (HomeCloud.Room room : h.rooms) {
                room.devIds.remove(dev.devId);
            }
        }
        for (Group group : groups.values()) {
            group.devIds.remove(dev.devId);
        }
    }

    List<HomeCloud.Dev> subDevices(String gwId) {
        List<HomeCloud.Dev> list = new ArrayList<>();
        for (HomeCloud.Dev dev : home.devices.values()) {
            if (gwId.equals(state(dev.devId).meshId)) {
                list.add(dev);
            }
        }
        return list;
    }
}
