// Stand-in for the app's cloud API (see CloudServer): pairing (jobs J76-J78). The app asks for a
// pairing token for a home, hands it to the device with the Wi-Fi credentials, and polls which
// devices registered with it; the catalogue of device types to add.
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A token belongs to the home it was asked for and lives ten minutes. A device that registers
 * with a live token (what a real device does once it got the Wi-Fi credentials and reached the
 * cloud; a test does it with {@link #powerOn}) is bound to that home, in no room, and is listed
 * for the token.
 */
public final class PairingApis {

    static final String ERROR_TOKEN_INVALID = "TOKEN_INVALID";
    static final long TOKEN_TTL_MILLIS = 10 * 60 * 1000;

    static final class Token {
        final String token;
        final long gid;
        final String uid;
        final long expiresAt;
        /** The device the token was asked for (a device's QR code names it), or null. */
        volatile String uuid;
        /** The mesh node the token was asked for (a mesh Wi-Fi gateway), or null. */
        volatile String meshId;
        volatile String nodeId;
        final List<String> devIds = new CopyOnWriteArrayList<>();

        Token(String token, long gid, String uid, long expiresAt) {
            this.token = token;
            this.gid = gid;
            this.uid = uid;
            this.expiresAt = expiresAt;
        }
    }

    private static final Map<HomeCloud, PairingApis> ALL = new WeakHashMap<>();

    private final HomeCloud home;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    /** gateway id -> until when it lets sub-devices join (ms) */
    private final Map<String, Long> joinOpenUntil = new ConcurrentHashMap<>();
    /** The catalogue: JSON objects {name, iconUrl, capability, category, pid, display}. */
    private final List<JSONObject> categories = new CopyOnWriteArrayList<>();

    private PairingApis(HomeCloud home) {
        this.home = home;
        categories.add(category("Socket", 1, "cz"));
        categories.add(category("Light", 1, "dj"));
        categories.add(category("Gateway", 4097, "wg"));
        categories.add(category("Door sensor", 4096, "mcs"));
        categories.add(category("Bluetooth device", 1024, "ble"));
    }

    private static JSONObject category(String name, int capability, String category) {
        JSONObject json = new JSONObject(true);
        json.put("name", name);
        json.put("iconUrl", "");
        json.put("capability", capability);
        json.put("category", category);
        json.put("pid", "p-" + category);
        JSONObject display = new JSONObject();
        display.put("ezTip", "Power on the " + name.toLowerCase() + " and make sure its light blinks quickly");
        display.put("ezAddBtText", "Light blinks quickly");
        display.put("ezHelpBtText", "How to make the light blink quickly");
        json.put("display", display);
        return json;
    }

    public static PairingApis of(CloudServer server) {
        HomeCloud home = HomeCloud.of(server);
        synchronized (ALL) {
            return ALL.get(home);
        }
    }

    static PairingApis of(HomeCloud home) {
        synchronized (ALL) {
            return ALL.get(home);
        }
    }

    static void register(CloudServer server, final HomeCloud home) {
        final PairingApis pairing = new PairingApis(home);
        synchronized (ALL) {
            ALL.put(home, pairing);
        }

        server.register("tuya.m.device.token.create", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                long gid = request.getPostData().getLongValue("homeId");
                String uid = request.getSession().uid;
                if (!home.homes.containsKey(gid)) {
                    throw new ApiException(HomeApis.ERROR_HOME_NOT_EXIST, "home does not exist");
                }
                HomeCloud.Member member = home.memberOf(gid, uid);
                if (member == null || !member.admin) {
                    throw new ApiException(HomeApis.ERROR_NOT_ADMIN, "only an admin of the home may add devices");
                }
                Token token = new Token(pairing.newToken(), gid, uid, System.currentTimeMillis() + TOKEN_TTL_MILLIS);
                token.uuid = request.getPostData().getString("uuid");
                pairing.tokens.put(token.token, token);
                JSONObject result = new JSONObject(true);
                result.put("token", token.token);
                result.put("expireTime", TOKEN_TTL_MILLIS / 1000);
                return result;
            }
        });

        server.register("tuya.m.device.list.token", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                Token token = pairing.tokens.get(request.requireString("token"));
                if (token == null || !token.uid.equals(request.getSession().uid)) {
                    throw new ApiException(ERROR_TOKEN_INVALID, "no such pairing token");
                }
                DeviceCloud devices = DeviceCloud.of(home);
                JSONArray list = new JSONArray();
                for (String devId : token.devIds) {
                    HomeCloud.Dev dev = home.findDev(devId);
                    if (dev != null) {
                        list.add(devices.deviceJson(dev));
                    }
                }
                return list;
            }
        });

        server.register("tuya.m.device.sub.join.open", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Dev gateway = home.findDev(request.requireString("gwId"));
                HomeCloud.Member member = gateway == null ? null : home.memberOf(gateway.gid, request.getSession().uid);
                if (member == null || !member.admin) {
                    throw new ApiException(BaseApis.ERROR_DEVICE_NOT_EXIST, "no such gateway of a home you manage");
                }
                long seconds = Math.max(0, request.getPostData().getLongValue("timeout"));
                pairing.joinOpenUntil.put(gateway.devId, System.currentTimeMillis() + seconds * 1000);
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.device.category.list", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) {
                String pid = request.getPostData().getString("pid");
                JSONArray list = new JSONArray();
                for (JSONObject category : pairing.categories) {
                    if (pid == null || pid.equals(category.getString("pid"))) {
                        list.add(category);
                    }
                }
                return list;
            }
        });
        ScanApis.register(server, home, pairing);
    }

    /** The catalogue's help pages of the two pairing modes (pages the cloud serves), for every product. */
    public void setHelpPages(String ezHelpUrl, String apHelpUrl) {
        for (JSONObject category : categories) {
            category.getJSONObject("display").put("ezHelpUrl", ezHelpUrl);
            category.getJSONObject("display").put("apHelpUrl", apHelpUrl);
        }
    }

    /** The catalogue entry of the product, or null. */
    JSONObject category(String pid) {
        for (JSONObject category : categories) {
            if (category.getString("pid").equals(pid)) {
                return category;
            }
        }
        return null;
    }

    private String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append((char) ('A' + random.nextInt(26)));
        }
        return sb.toString();
    }

    /**
     * The token last issued for a home, or null.
     */
    public String lastToken(long gid) {
        Token last = null;
        for (Token token : tokens.values()) {
            if (token.gid == gid && (last == null || token.expiresAt > last.expiresAt)) {
                last = token;
            }
        }
        return last == null ? null : last.token;
    }

    /**
     * A Zigbee sub-device in pairing mode near the gateway: while the gateway lets devices join
     * (the app opened it), the gateway registers the sub-device under itself in its home. Returns
     * the new device's id, or null while the gateway is closed.
     */
    public String joinSubDevice(String gwId, String name, String productId) {
        Long until = joinOpenUntil.get(gwId);
        HomeCloud.Dev gateway = home.findDev(gwId);
        if (until == null || until < System.currentTimeMillis() || gateway == null) {
            return null;
        }
        String devId = "vdev" + home.nextId();
        home.addDevice(gateway.gid, devId, name, productId);
        DeviceCloud.of(home).state(devId).meshId = gwId;
        return devId;
    }

    /**
     * What the cloud tells a device on line with it (by its uuid) that waits to be paired: the live
     * token asked for that uuid, or null.
     */
    public String tokenFor(String uuid) {
        for (Token token : tokens.values()) {
            if (uuid.equals(token.uuid) && token.expiresAt >= System.currentTimeMillis()) {
                return token.token;
            }
        }
        return null;
    }

    /**
     * A token of the home for a node of its mesh (a mesh Wi-Fi gateway): the device that registers
     * with it is that node.
     */
    String issueMeshToken(long gid, String uid, String meshId, String nodeId) {
        Token token = new Token(newToken(), gid, uid, System.currentTimeMillis() + TOKEN_TTL_MILLIS);
        token.meshId = meshId;
        token.nodeId = nodeId;
        tokens.put(token.token, token);
        return token.token;
    }

    /**
     * The app confirmed the device it paired: the token it came with admits no more devices.
     */
    void spendTokenOf(String devId) {
        for (Token token : tokens.values()) {
            if (token.devIds.contains(devId)) {
                tokens.remove(token.token);
            }
        }
    }

    /**
     * A device that got the token with the Wi-Fi credentials comes up and registers with the
     * cloud: it joins the token's home and is listed for the token. Returns the new device's id,
     * or null when the token is unknown or expired (the device then stays unpaired).
     */
    public String powerOn(String token, String name, String productId) {
        Token live = tokens.get(token);
        if (live == null || live.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        String devId = "vdev" + home.nextId();
        home.addDevice(live.gid, devId, name, productId);
        if (live.meshId != null) {
            DeviceCloud.of(home).state(devId).meshId = live.meshId;
            DeviceCloud.of(home).state(devId).nodeId = live.nodeId;
        }
        live.devIds.add(devId);
        return devId;
    }
}
