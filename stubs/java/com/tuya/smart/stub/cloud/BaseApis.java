// Stand-in for the app's cloud API (see CloudServer): the APIs of jobs J129, J130 and J41.
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONObject;

import java.time.DateTimeException;
import java.time.ZoneId;

/**
 * tuya.p.time.get (J129), atop.m.log.report (J130), tuya.m.app.iconfont.get (J2), tuya.m.device.timezone.update,
 * tuya.m.product.name.get and tuya.m.client.conf.get (J41).
 */
public final class BaseApis {

    public static final String ERROR_DEVICE_NOT_EXIST = "DEVICE_NOT_EXIST";
    public static final String ERROR_PRODUCT_NOT_EXIST = "PRODUCT_NOT_EXIST";
    public static final String ERROR_PERMISSION_DENIED = "PERMISSION_DENIED";

    private BaseApis() {
    }

    public static void register(CloudServer server) {
        final CloudStore store = server.store();

        // the server's own clock, in seconds
        server.register("tuya.p.time.get", "1.0", false, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) {
                JSONObject result = new JSONObject();
                result.put("time", System.currentTimeMillis() / 1000);
                return result;
            }
        });

        server.register("atop.m.log.report", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                store.addLog(request.getSession().uid, request.requireString("data"));
                return Boolean.TRUE;
            }
        });

        // the icon font release the app should use, kept with the client config as "iconfont"
        // ({version, url}); none until one is put there
        server.register("tuya.m.app.iconfont.get", "1.0", false, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) {
                return store.getClientConf().get("iconfont");
            }
        });

        server.register("tuya.m.device.timezone.update", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                CloudStore.Device device = ownDevice(store, request, request.requireString("devId"));
                String timezoneId = request.requireString("timezoneId");
                try {
                    ZoneId.of(timezoneId);
                } catch (DateTimeException e) {
                    throw new ApiException(CloudServer.ERROR_PARAM, "unknown timezone " + timezoneId);
                }
                device.timezoneId = timezoneId;
                return Boolean.TRUE;
            }
        });

        server.register("tuya.m.product.name.get", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                String productId = request.requireString("productId");
                String name = store.findProductName(productId);
                if (name == null) {
                    throw new ApiException(ERROR_PRODUCT_NOT_EXIST, "no product " + productId);
                }
                return name;
            }
        });

        server.register("tuya.m.client.conf.get", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) {
                return store.getClientConf();
            }
        });
    }

    static CloudStore.Device ownDevice(CloudStore store, ApiRequest request, String devId) throws ApiException {
        CloudStore.Device device = store.findDevice(devId);
        if (device == null) {
            throw new ApiException(ERROR_DEVICE_NOT_EXIST, "no device " + devId);
        }
        if (!device.ownerUid.equals(request.getSession().uid)) {
            throw new ApiException(ERROR_PERMISSION_DENIED, "device " + devId + " is not yours");
        }
        return device;
    }
}
