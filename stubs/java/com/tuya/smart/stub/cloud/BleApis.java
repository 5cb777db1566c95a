// Stand-in for the app's cloud API (see CloudServer): single Bluetooth LE devices (jobs J88, J101,
// J132) - activation config, register and activate of a device the cloud knows from the factory (its
// uuid, auth key and product), dp reports and versions the app relays for a connected device, and the
// device's firmware upgrade info.
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A device made in the factory has a uuid, an auth key and a product; the app proves it talked to
 * the device by the auth key's digest (the middle 16 characters of its hex MD5). Registering gives
 * the uuid a device id; activating puts that device into the caller's home with a new local key.
 */
public final class BleApis {

    static final String ERROR_UNKNOWN_DEVICE = "DEVICE_NOT_MADE";
    static final String ERROR_AUTH = "AUTH_KEY_INVALID";

    /** A device as the factory made it. */
    public static class Made {
        public final String uuid;
        public final String authKey;
        public final String productId;
        /** the device id it was registered under, null before */
        public volatile String devId;

        Made(String uuid, String authKey, String productId) {
            this.uuid = uuid;
            this.authKey = authKey;
            this.productId = productId;
        }
    }

    private static final Map<HomeCloud, BleApis> APIS = new WeakHashMap<>();

    private final Map<String, Made> made = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    private BleApis() {
    }

    public static BleApis of(CloudServer server) {
        synchronized (APIS) {
            return APIS.get(HomeCloud.of(server));
        }
    }

    /** The factory's record of a device: its uuid, auth key (16 characters) and product. */
    public Made manufacture(String uuid, String authKey, String productId) {
        Made device = new Made(uuid, authKey, productId);
        made.put(uuid, device);
        return device;
    }

    static String digest(String authKey) {
        return md5Hex(authKey).substring(8, 24);
    }

    private Made made(String uuid) throws ApiException {
        Made device = made.get(uuid);
        if (device == null) {
            throw new ApiException(ERROR_UNKNOWN_DEVICE, "no device made with uuid " + uuid);
        }
        return device;
    }

    private static void checkAuth(Made device, ApiRequest request) throws ApiException {
        if (!digest(device.authKey).equals(request.getPostData().getString("encryptedAuthKey"))) {
            throw new ApiException(ERROR_AUTH, "wrong auth key for " + device.uuid);
        }
    }

    static void register(CloudServer server, final HomeCloud home) {
        final BleApis apis = new BleApis();
        synchronized (APIS) {
            APIS.put(home, apis);
        }
        final DeviceCloud cloud = DeviceCloud.of(home);

        server.register("tuya.m.device.activation.config.get", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                Made device = apis.made(request.requireString("uuid"));
                JSONObject result = new JSONObject();
                result.put("authKey", device.authKey);
                return result;
            }
        });

        server.register("tuya.m.device.register", "1.0", false, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                Made device = apis.made(request.requireString("uuid"));
                checkAuth(device, request);
                if (!device.productId.equals(request.getPostData().getString("productKey"))) {
                    throw new ApiException(BaseApis.ERROR_PRODUCT_NOT_EXIST, "not the device's product");
                }
                if (device.devId == null) {
                    device.devId = "ble" + device.uuid.substring(0, Math.min(8, device.uuid.length())) + apis.ids.incrementAndGet();
                }
                JSONObject result = new JSONObject();
                result.put("devId", device.devId);
                return result;
            }
        });

        server.register("tuya.m.device.active", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                String devId = request.requireString("devId");
                Made device = null;
                for (Made m : apis.made.values()) {
                    if (devId.equals(m.devId)) {
                        device = m;
                    }
                }
                if (device == null) {
                    throw new ApiException(BaseApis.ERROR_DEVICE_NOT_EXIST, "no device registered as " + devId);
                }
                checkAuth(device, request);
                HomeCloud.Home h = HomeApis.adminHome(home, request, request.getPostData().getLongValue("gid"));
                HomeCloud.Dev dev = home.findDev(devId);
                if (dev != null && dev.gid != h.gid) {
                    throw new ApiException(BaseApis.ERROR_PERMISSION_DENIED, devId + " is bound to another home");
                }
                if (dev == null) {
                    dev = home.addDevice(h.gid, devId, "BLE device", device.productId);
                }
                DeviceCloud.DevState state = cloud.state(devId);
                state.uuid = device.uuid;
                state.bluetooth = true;
                state.localKey = String.format("%016x", new java.security.SecureRandom().nextLong());
                state.pv = request.getPostData().getString("pv");
                state.ability = request.getPostData().getIntValue("ability");
                cloud.putFirmware(devId, 0, request.getPostData().getString("sv"),
                        request.getPostData().getString("sv"));
                JSONObject result = new JSONObject();
                result.put("devId", devId);
                result.put("localKey", state.localKey);
                result.put("name", dev.name);
                return result;
            }
        });

        // dps a connected device reported to the app
        server.register("tuya.m.device.dp.report", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Dev dev = DeviceApis.memberDev(home, request, request.requireString("devId"));
                JSONObject dps = JSONObject.parseObject(request.requireString("dps"));
                DeviceApis.checkDps(cloud.product(dev.productId), dps);
                dev.dps.putAll(dps);
                return Boolean.TRUE;
            }
        });

        // the versions a connected device told the app
        server.register("tuya.m.device.version.update", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Dev dev = DeviceApis.memberDev(home, request, request.requireString("devId"));
                String softVer = request.requireString("softVer");
                DeviceCloud.DevState state = cloud.state(dev.devId);
                DeviceCloud.Firmware firmware = state.firmwares.get(0);
                if (firmware == null) {
                    cloud.putFirmware(dev.devId, 0, softVer, softVer);
                } else {
                    firmware.currentVersion = softVer;
                }
                state.pv = request.requireString("pv");
                return Boolean.TRUE;
            }
        });

        // the firmware a single-BLE device may take from the phone (type 1: upgraded over the local
        // link): the image is served under /h5/firmware/ and starts with "FW:<version>\n"
        server.register("s.m.upgrade.info", "2.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Dev dev = DeviceApis.memberDev(home, request, request.requireString("devId"));
                DeviceCloud.Firmware firmware = cloud.state(dev.devId).firmwares.get(0);
                if (firmware == null) {
                    throw new ApiException(BaseApis.ERROR_DEVICE_NOT_EXIST, "no firmware known for " + dev.devId);
                }
                JSONObject gw = new JSONObject();
                gw.put("type", 1);
                gw.put("upgradeStatus", firmware.hasUpdate() ? 1 : 0);
                gw.put("upgradeType", 0);
                gw.put("currentVersion", firmware.currentVersion);
                gw.put("version", firmware.latestVersion);
                gw.put("desc", "firmware " + firmware.latestVersion);
                if (firmware.hasUpdate()) {
                    StringBuilder image = new StringBuilder("FW:" + firmware.latestVersion + "\n");
                    while (image.length() < 200) {
                        image.append("image of ").append(dev.productId).append(' ').append(firmware.latestVersion).append('\n');
                    }
                    String name = "firmware/" + dev.devId + "-" + firmware.latestVersion + ".bin";
                    gw.put("url", server.putPage(name, image.toString()));
                    gw.put("fileSize", image.length());
                    gw.put("md5", md5Hex(image.toString()));
                }
                JSONObject result = new JSONObject();
                result.put("gw", gw);
                return result;
            }
        });
    }

    private static String md5Hex(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
