// Stand-in for the app's cloud API (see CloudServer): device control, groups, firmware upgrade and push
// registration and the products' panels for download (jobs J24, J26, J36-J38, J40, J42, J44, J92-J94, J99, J20).
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Any member of a device's home may control it and read it; renaming, removing and group changes
 * need an admin. A device that is offline takes no dps and no upgrade.
 */
final class DeviceApis {

    static final String ERROR_DEVICE_OFFLINE = "DEVICE_OFFLINE";
    static final String ERROR_DP_NOT_EXIST = "DP_NOT_EXIST";
    static final String ERROR_DP_TYPE = "DP_TYPE_INVALID";
    static final String ERROR_GROUP_NOT_EXIST = "GROUP_NOT_EXIST";
    static final String ERROR_NO_UPGRADE = "NO_NEW_FIRMWARE";
    static final String ERROR_NO_PANEL = "PANEL_NOT_EXIST";

    private DeviceApis() {
    }

    static void register(CloudServer server, final HomeCloud home) {
        final DeviceCloud cloud = DeviceCloud.create(home);

        // ---- devices ----

        server.register("tuya.m.device.dp.publish", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Dev dev = memberDev(home, request);
                JSONObject dps = request.getPostData().getJSONObject("dps");
                return publish(cloud, dev, dps);
            }
        });

        server.register("tuya.m.device.dp.get", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Dev dev = memberDev(home, request);
                JSONArray ids = request.getPostData().getJSONArray("dpIds");
                JSONObject dps = new JSONObject();
                for (Map.Entry<String, Object> dp : dev.dps.entrySet()) {
                    if (ids == null || ids.contains(dp.getKey())) {
                        dps.put(dp.getKey(), dp.getValue());
                    }
                }
                return dps;
            }
        });

        server.register("tuya.m.device.get", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                return cloud.deviceJson(memberDev(home, request));
            }
        });

        // a product's control panel "id_version" for download: an H5 product's page (index.html) or
        // an RN product's bundle (index.android.bundle), served under /h5/panels/<ui>/
        server.register("tuya.m.ui.panel.get", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                String ui = request.requireString("ui");
                for (DeviceCloud.Product product : cloud.products.values()) {
                    if (ui.equals(product.ui) && !"NA".equals(product.uiType)) {
                        boolean h5 = "H5".equals(product.uiType);
                        String file = h5 ? "index.html" : "index.android.bundle";
                        // The H5 page shows only the product id, and the RN bundle registers
                        // TuyaRCTApp with a component that renders nothing, whereas the Tuya cloud
                        // hands out the product's own control panel.
                        String text = h5 ? "<html><body><h1>" + product.productId + "</h1></body></html>"
                                : "require('react-native').AppRegistry.registerComponent('TuyaRCTApp', () => null); // " + ui;
                        JSONObject panel = new JSONObject();
                        panel.put("ui", ui);
                        panel.put("type", product.uiType);
                        panel.put("url", server.putPage("panels/" + ui + "/" + file, text));
                        return panel;
                    }
                }
                throw new ApiException(ERROR_NO_PANEL, "This device has no panel to download");
            }
        });

        server.register("tuya.m.device.name.update", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Dev dev = adminDev(home, request);
                String name = request.getPostData().getString("name");
                if (name == null || name.trim().isEmpty()) {
                    throw new ApiException(HomeApis.ERROR_NAME_EMPTY, "device name is empty");
                }
                dev.name = name.trim();
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.device.remove", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                cloud.removeDevice(adminDev(home, request));
                return Boolean.TRUE;
            }
        });

        // a reset device forgets its dps and leaves the home, as a removed one does
        server.register("tuya.m.device.reset", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Dev dev = adminDev(home, request);
                if (!cloud.state(dev.devId).online) {
                    throw new ApiException(ERROR_DEVICE_OFFLINE, "device " + dev.devId + " is offline");
                }
                dev.dps.clear();
                cloud.removeDevice(dev);
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.device.signal.get", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Dev dev = memberDev(home, request);
                DeviceCloud.DevState state = cloud.state(dev.devId);
                if (!state.online) {
                    throw new ApiException(ERROR_DEVICE_OFFLINE, "device " + dev.devId + " is offline");
                }
                JSONObject result = new JSONObject();
                result.put("signal", String.valueOf(state.signal));
                return result;
            }
        });

        server.register("tuya.m.device.sub.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Dev gateway = memberDev(home, request, request.requireString("meshId"));
                JSONArray list = new JSONArray();
                for (HomeCloud.Dev dev : cloud.subDevices(gateway.devId)) {
                    list.add(cloud.deviceJson(dev));
                }
                return list;
            }
        });

        server.register("s.m.dev.property.get", "2.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Dev dev = memberDev(home, request);
                return new JSONObject(new java.util.HashMap<String, Object>(cloud.state(dev.devId).properties));
            }
        });

        server.register("s.m.dev.property.save", "2.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Dev dev = memberDev(home, request);
                String code = request.requireString("code");
                String value = request.getPostData().getString("value");
                if (value == null) {
                    cloud.state(dev.devId).properties.remove(code);
                } else {
                    cloud.state(dev.devId).properties.put(code, value);
                }
                return Boolean.TRUE;
            }
        });

        // ---- groups ----

        server.register("tuya.m.group.add", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Home h = HomeApis.adminHome(home, request, request.getPostData().getLongValue("gid"));
                String productId = request.requireString("productId");
                String name = request.getPostData().getString("name");
                if (name == null || name.trim().isEmpty()) {
                    throw new ApiException(HomeApis.ERROR_NAME_EMPTY, "group name is empty");
                }
                List<String> devIds = groupDevices(home, h.gid, productId, request.getPostData().getJSONArray("devIds"));
                DeviceCloud.Group group = new DeviceCloud.Group(home.nextId(), h.gid, productId, name.trim());
                group.devIds.addAll(devIds);
                cloud.groups.put(group.id, group);
                return cloud.groupJson(group);
            }
        });

        // the home's devices of the product, those already in a group of it checked
        server.register("tuya.m.group.device.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Home h = HomeApis.home(home, request);
                String productId = request.requireString("productId");
                JSONArray list = new JSONArray();
                for (HomeCloud.Dev dev : home.devices.values()) {
                    if (dev.gid != h.gid || !dev.productId.equals(productId)) {
                        continue;
                    }
                    boolean grouped = false;
                    for (DeviceCloud.Group group : cloud.groups.values()) {
                        grouped |= group.devIds.contains(dev.devId);
                    }
                    JSONObject item = new JSONObject();
                    item.put("deviceBean", cloud.deviceJson(dev));
                    item.put("checked", grouped);
                    list.add(item);
                }
                return list;
            }
        });

        server.register("tuya.m.group.name.update", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                DeviceCloud.Group group = adminGroup(home, cloud, request);
                String name = request.getPostData().getString("name");
                if (name == null || name.trim().isEmpty()) {
                    throw new ApiException(HomeApis.ERROR_NAME_EMPTY, "group name is empty");
                }
                group.name = name.trim();
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.group.dismiss", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                DeviceCloud.Group group = adminGroup(home, cloud, request);
                cloud.groups.remove(group.id);
                HomeCloud.Home h = home.homes.get(group.gid);
                if (h != null) {
                    for (HomeCloud.Room room : h.rooms) {
                        room.groupIds.remove(group.id);
                    }
                }
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.group.device.update", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                DeviceCloud.Group group = adminGroup(home, cloud, request);
                List<String> devIds = groupDevices(home, group.gid, group.productId, request.getPostData().getJSONArray("devIds"));
                group.devIds.clear();
                group.devIds.addAll(devIds);
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.group.device.add", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                DeviceCloud.Group group = adminGroup(home, cloud, request);
                JSONArray one = new JSONArray();
                one.add(request.requireString("devId"));
                for (String devId : groupDevices(home, group.gid, group.productId, one)) {
                    if (group.meshId != null && !group.meshId.equals(cloud.state(devId).meshId)) {
                        throw new ApiException(CloudServer.ERROR_PARAM, "device " + devId + " is not in the group's mesh");
                    }
                    if (!group.devIds.contains(devId)) {
                        group.devIds.add(devId);
                    }
                }
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.group.device.remove", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                DeviceCloud.Group group = adminGroup(home, cloud, request);
                String devId = request.requireString("devId");
                if (!group.devIds.remove(devId)) {
                    throw new ApiException(BaseApis.ERROR_DEVICE_NOT_EXIST, "device " + devId + " is not in the group");
                }
                return Boolean.TRUE;
            }
        });

        // each online member device takes the dps; the result holds the group's dps and what each
        // device reported
        server.register("tuya.m.group.dps.publish", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                DeviceCloud.Group group = memberGroup(home, cloud, request);
                JSONObject dps = request.getPostData().getJSONObject("dps");
                checkDps(cloud.product(group.productId), dps);
                JSONObject devices = new JSONObject();
                for (String devId : group.devIds) {
                    HomeCloud.Dev dev = home.findDev(devId);
                    if (dev != null && cloud.state(devId).online) {
                        devices.put(devId, publish(cloud, dev, dps));
                    }
                }
                if (devices.isEmpty()) {
                    throw new ApiException(ERROR_DEVICE_OFFLINE, "no device of the group is online");
                }
                group.dps.putAll(dps);
                JSONObject result = new JSONObject();
                result.put("dps", dps);
                result.put("devices", devices);
                return result;
            }
        });

        // ---- firmware upgrade ----

        // upgradeStatus 0: up to date, 1: a new version waits, 2: upgrading
        server.register("tuya.m.device.upgrade.info", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Dev dev = memberDev(home, request);
                JSONArray list = new JSONArray();
                for (DeviceCloud.Firmware firmware : cloud.state(dev.devId).firmwares.values()) {
                    advance(firmware);
                    JSONObject info = new JSONObject();
                    info.put("type", firmware.type);
                    info.put("typeDesc", firmware.type == 0 ? "Wi-Fi module" : "MCU");
                    info.put("upgradeStatus", firmware.startedAt != 0 ? 2 : firmware.hasUpdate() ? 1 : 0);
                    info.put("upgradeType", 0);
                    info.put("currentVersion", firmware.currentVersion);
                    info.put("version", firmware.latestVersion);
                    info.put("desc", "firmware " + firmware.latestVersion);
                    list.add(info);
                }
                return list;
            }
        });

        server.register("tuya.m.device.upgrade.confirm", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Dev dev = adminDev(home, request);
                DeviceCloud.DevState state = cloud.state(dev.devId);
                if (!state.online) {
                    throw new ApiException(ERROR_DEVICE_OFFLINE, "device " + dev.devId + " is offline");
                }
                JSONArray started = new JSONArray();
                for (DeviceCloud.Firmware firmware : state.firmwares.values()) {
                    advance(firmware);
                    if (firmware.startedAt == 0 && firmware.hasUpdate()) {
                        firmware.startedAt = System.currentTimeMillis();
                        started.add(firmware.type);
                    }
                }
                if (started.isEmpty()) {
                    throw new ApiException(ERROR_NO_UPGRADE, "no new firmware for " + dev.devId);
                }
                return started;
            }
        });

        // state upgrading (with progress), success or failure for each firmware that was upgrading
        // or has just finished
        server.register("tuya.m.device.upgrade.progress", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Dev dev = memberDev(home, request);
                JSONArray list = new JSONArray();
                for (DeviceCloud.Firmware firmware : cloud.state(dev.devId).firmwares.values()) {
                    if (firmware.startedAt == 0) {
                        continue;
                    }
                    JSONObject item = new JSONObject();
                    item.put("type", firmware.type);
                    long elapsed = System.currentTimeMillis() - firmware.startedAt;
                    if (elapsed < DeviceCloud.upgradeMillis) {
                        item.put("state", "upgrading");
                        item.put("progress", (int) (elapsed * 100 / DeviceCloud.upgradeMillis));
                    } else {
                        item.put("state", advance(firmware) ? "success" : "failure");
                        item.put("progress", 100);
                    }
                    list.add(item);
                }
                return list;
            }
        });

        // ---- push ----

        server.register("tuya.m.push.device.register", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                String token = request.requireString("deviceToken");
                String provider = request.requireString("provider");
                String uid = request.getSession().uid;
                Map<String, String> tokens = cloud.pushTokens.get(uid);
                if (tokens == null) {
                    tokens = new java.util.concurrent.ConcurrentHashMap<>();
                    cloud.pushTokens.put(uid, tokens);
                }
                tokens.put(provider, token);
                return Boolean.TRUE;
            }
        });
    }

    /**
     * Ends an upgrade whose time is up: the device runs the new version, or keeps the old one when
     * it was set to fail. True when the firmware runs the latest version.
     */
    private static boolean advance(DeviceCloud.Firmware firmware) {
        synchronized (firmware) {
            if (firmware.startedAt != 0 && System.currentTimeMillis() - firmware.startedAt >= DeviceCloud.upgradeMillis) {
                firmware.startedAt = 0;
                if (firmware.failNext) {
                    firmware.failNext = false;
                    return false;
                }
                firmware.currentVersion = firmware.latestVersion;
            }
            return !firmware.hasUpdate();
        }
    }

    /**
     * The device takes the dps and reports them back.
     */
    private static JSONObject publish(DeviceCloud cloud, HomeCloud.Dev dev, JSONObject dps) throws ApiException {
        if (!cloud.state(dev.devId).online) {
            throw new ApiException(ERROR_DEVICE_OFFLINE, "device " + dev.devId + " is offline");
        }
        checkDps(cloud.product(dev.productId), dps);
        dev.dps.putAll(dps);
        if (cloud.state(dev.devId).reaction != null) {
            cloud.state(dev.devId).reaction.accept(dev.dps);
        }
        return new JSONObject(new java.util.HashMap<String, Object>(dps));
    }

    static void checkDps(DeviceCloud.Product product, JSONObject dps) throws ApiException {
        if (dps == null || dps.isEmpty()) {
            throw new ApiException(CloudServer.ERROR_PARAM, "missing dps");
        }
        for (Map.Entry<String, Object> dp : dps.entrySet()) {
            String type = product.dps.get(dp.getKey());
            if (type == null) {
                throw new ApiException(ERROR_DP_NOT_EXIST, "product " + product.productId + " has no dp " + dp.getKey());
            }
            Object value = dp.getValue();
            boolean ok = "bool".equals(type) ? value instanceof Boolean
                    : "value".equals(type) ? value instanceof Number
                    : value instanceof String;
            if (!ok) {
                throw new ApiException(ERROR_DP_TYPE, "dp " + dp.getKey() + " takes a " + type + " value");
            }
        }
    }

    private static HomeCloud.Dev memberDev(HomeCloud home, ApiRequest request) throws ApiException {
        return memberDev(home, request, request.requireString("devId"));
    }

    /**
     * A device of a home the caller is a member of; to others it does not exist.
     */
    static HomeCloud.Dev memberDev(HomeCloud home, ApiRequest request, String devId) throws ApiException {
        HomeCloud.Dev dev = home.findDev(devId);
        if (dev == null || home.memberOf(dev.gid, request.getSession().uid) == null) {
            throw new ApiException(BaseApis.ERROR_DEVICE_NOT_EXIST, "no device " + devId);
        }
        return dev;
    }

    private static HomeCloud.Dev adminDev(HomeCloud home, ApiRequest request) throws ApiException {
        HomeCloud.Dev dev = memberDev(home, request);
        if (!home.memberOf(dev.gid, request.getSession().uid).admin) {
            throw new ApiException(HomeApis.ERROR_NOT_ADMIN, "only an admin may change the device");
        }
        return dev;
    }

    static DeviceCloud.Group memberGroup(HomeCloud home, DeviceCloud cloud, ApiRequest request) throws ApiException {
        DeviceCloud.Group group = cloud.groups.get(request.getPostData().getLongValue("groupId"));
        if (group == null || home.memberOf(group.gid, request.getSession().uid) == null) {
            throw new ApiException(ERROR_GROUP_NOT_EXIST, "no group " + request.getPostData().get("groupId"));
        }
        return group;
    }

    private static DeviceCloud.Group adminGroup(HomeCloud home, DeviceCloud cloud, ApiRequest request) throws ApiException {
        DeviceCloud.Group group = memberGroup(home, cloud, request);
        if (!home.memberOf(group.gid, request.getSession().uid).admin) {
            throw new ApiException(HomeApis.ERROR_NOT_ADMIN, "only an admin may change the group");
        }
        return group;
    }

    /**
     * The devices of a group: at least one, each in the home and of the group's product.
     */
    private static List<String> groupDevices(HomeCloud home, long gid, String productId, JSONArray devIds) throws ApiException {
        if (devIds == null || devIds.isEmpty()) {
            throw new ApiException(CloudServer.ERROR_PARAM, "a group needs at least one device");
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < devIds.size(); i++) {
            String devId = devIds.getString(i);
            HomeCloud.Dev dev = home.findDev(devId);
            if (dev == null || dev.gid != gid) {
                throw new ApiException(BaseApis.ERROR_DEVICE_NOT_EXIST, "no device " + devId + " in this home");
            }
            // a mesh group (no product) takes devices of any product
            if (productId != null && !dev.productId.equals(productId)) {
                throw new ApiException(CloudServer.ERROR_PARAM, "device " + devId + " is not of product " + productId);
            }
            if (!list.contains(devId)) {
                list.add(devId);
            }
        }
        return list;
    }
}
