// Stand-in for the app's cloud API (see CloudServer): the cameras' peer-to-peer settings (jobs J51-J59).
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A camera of the cloud is a device with its P2P id, password and audio abilities; a member of the
 * device's home may ask for them ("tuya.m.ipc.config.get"). A device that is not a camera has none.
 */
public final class CameraApis {

    static final String ERROR_NOT_CAMERA = "DEVICE_NOT_CAMERA";

    public static class Camera {
        public final String devId;
        public final String p2pId;
        public final String password;
        /** 1: one-way talk (speaker mutes while talking), 2: two-way */
        public volatile int callMode = 2;
        /** its audio hardware: 1 a microphone (the app listens, and can mute it), 2 a speaker (the app talks) */
        public volatile int[] hardwareCapability = {1, 2};

        Camera(String devId, String p2pId, String password) {
            this.devId = devId;
            this.p2pId = p2pId;
            this.password = password;
        }
    }

    private static final Map<HomeCloud, CameraApis> CAMERAS = new WeakHashMap<>();

    private final Map<String, Camera> cameras = new ConcurrentHashMap<>();

    private CameraApis() {
    }

    public static CameraApis of(CloudServer server) {
        synchronized (CAMERAS) {
            return CAMERAS.get(HomeCloud.of(server));
        }
    }

    /**
     * Makes the device a camera reached through the given P2P id and password.
     */
    public Camera putCamera(String devId, String p2pId, String password) {
        Camera camera = new Camera(devId, p2pId, password);
        cameras.put(devId, camera);
        return camera;
    }

    static void register(CloudServer server, final HomeCloud home) {
        final CameraApis apis = new CameraApis();
        synchronized (CAMERAS) {
            CAMERAS.put(home, apis);
        }

        server.register("tuya.m.ipc.config.get", "2.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Dev dev = DeviceApis.memberDev(home, request, request.requireString("devId"));
                Camera camera = apis.cameras.get(dev.devId);
                if (camera == null) {
                    throw new ApiException(ERROR_NOT_CAMERA, "device " + dev.devId + " is not a camera");
                }
                JSONObject result = new JSONObject();
                result.put("p2pId", camera.p2pId);
                result.put("password", camera.password);
                JSONObject config = new JSONObject();
                config.put("initStr", "p2p:" + camera.p2pId);
                result.put("p2pConfig", config);
                JSONObject audio = new JSONObject();
                JSONArray callMode = new JSONArray();
                callMode.add(camera.callMode);
                audio.put("callMode", callMode);
                JSONArray hardware = new JSONArray();
                for (int capability : camera.hardwareCapability) {
                    hardware.add(capability);
                }
                audio.put("hardwareCapability", hardware);
                result.put("audioAttributes", audio);
                return result;
            }
        });
    }
}
