// Stand-in for the app's cloud API (see CloudServer): scanned QR codes (job J82). Codes printed on
// product boxes and on devices are known to the cloud; it tells the app what a scanned one means
// and binds the device whose code was scanned.
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A product code names a product of the catalogue ("device_net_conn", its type); a device code
 * names one device by its uuid ("device_net_conn_multi_ver"), which may be bound to a home once
 * and is then activated there. Any other text is QR_PROTOCOL_NOT_RECOGNIZED.
 */
public final class ScanApis {

    static final String ERROR_NOT_RECOGNIZED = "QR_PROTOCOL_NOT_RECOGNIZED";
    static final String ERROR_DEVICE_NOT_EXIST = "DEVICE_NOT_EXIST";
    static final String ERROR_ALREADY_BOUND = "DEVICE_ALREADY_BIND";

    private static final Map<HomeCloud, ScanApis> ALL = new WeakHashMap<>();

    private final HomeCloud home;
    private final SecureRandom random = new SecureRandom();
    /** code -> product id or device uuid */
    private final Map<String, String> productCodes = new ConcurrentHashMap<>();
    private final Map<String, String> deviceCodes = new ConcurrentHashMap<>();
    /** uuid -> the device id it was bound as */
    private final Map<String, String> bound = new ConcurrentHashMap<>();
    /** devId -> time zone, for activated devices */
    private final Map<String, String> active = new ConcurrentHashMap<>();

    private ScanApis(HomeCloud home) {
        this.home = home;
    }

    public static ScanApis of(CloudServer server) {
        HomeCloud home = HomeCloud.of(server);
        synchronized (ALL) {
            return ALL.get(home);
        }
    }

    /** The code printed on the box of a product of the catalogue. */
    public String printProductCode(String pid) {
        String code = "https://qr.example/" + randomText();
        productCodes.put(code, pid);
        return code;
    }

    /** The code printed on one device, which carries its uuid. */
    public String printDeviceCode(String uuid) {
        String code = "https://qr.example/" + randomText();
        deviceCodes.put(code, uuid);
        return code;
    }

    /** The time zone a device was activated with, or null while it is not active. */
    public String activeTimeZone(String devId) {
        return active.get(devId);
    }

    private String randomText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            sb.append((char) ('a' + random.nextInt(26)));
        }
        return sb.toString();
    }

    static void register(CloudServer server, final HomeCloud home, final PairingApis pairing) {
        final ScanApis scan = new ScanApis(home);
        synchronized (ALL) {
            ALL.put(home, scan);
        }

        server.register("tuya.m.qrcode.parse", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                String code = request.requireString("code");
                JSONObject result = new JSONObject(true);
                String pid = scan.productCodes.get(code);
                String uuid = scan.deviceCodes.get(code);
                if (pid != null && pairing.category(pid) != null) {
                    result.put("actionName", "device_net_conn");
                    result.put("actionData", pairing.category(pid));
                } else if (uuid != null) {
                    JSONObject data = new JSONObject(true);
                    data.put("uuid", uuid);
                    result.put("actionName", "device_net_conn_multi_ver");
                    result.put("actionData", data);
                } else {
                    throw new ApiException(ERROR_NOT_RECOGNIZED, "unknown code");
                }
                return result;
            }
        });

        server.register("tuya.m.device.scan.bind", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                String uuid = request.requireString("uuid");
                long gid = admin(home, request);
                if (!scan.deviceCodes.containsValue(uuid)) {
                    throw new ApiException(ERROR_DEVICE_NOT_EXIST, "no device with this uuid");
                }
                if (scan.bound.putIfAbsent(uuid, "pending") != null) {
                    throw new ApiException(ERROR_ALREADY_BOUND, "the device is bound already");
                }
                String devId = "vdev" + home.nextId();
                home.addDevice(gid, devId, uuid, "p-" + uuid);
                scan.bound.put(uuid, devId);
                return devId(devId);
            }
        });

        server.register("tuya.m.device.scan.active", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                String devId = request.requireString("gwId");
                long gid = admin(home, request);
                HomeCloud.Dev dev = home.findDev(devId);
                if (dev == null || dev.gid != gid) {
                    throw new ApiException(ERROR_DEVICE_NOT_EXIST, "no such device in the home");
                }
                scan.active.put(devId, request.requireString("timeZone"));
                return devId(devId);
            }
        });

        server.register("tuya.m.device.virtual.add", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                long gid = admin(home, request);
                JSONObject category = pairing.category(request.requireString("productId"));
                if (category == null) {
                    throw new ApiException(ERROR_DEVICE_NOT_EXIST, "no such product");
                }
                String devId = "vdev" + home.nextId();
                home.addDevice(gid, devId, "Virtual " + category.getString("name"), category.getString("pid"));
                return devId(devId);
            }
        });
    }

    private static long admin(HomeCloud home, ApiRequest request) throws ApiException {
        long gid = request.getPostData().getLongValue("gid");
        HomeCloud.Member member = home.memberOf(gid, request.getSession().uid);
        if (!home.homes.containsKey(gid) || member == null || !member.admin) {
            throw new ApiException(HomeApis.ERROR_NOT_ADMIN, "only an admin of the home may add devices");
        }
        return gid;
    }

    private static JSONObject devId(String devId) {
        JSONObject result = new JSONObject(true);
        result.put("devId", devId);
        return result;
    }
}
