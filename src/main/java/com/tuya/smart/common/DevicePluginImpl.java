/*
 * Implements DevicePlugin on top of HomeDataManager and two report channels. startServerService
 * connects MqttConnection to the first configured address and, once connected, subscribes to every
 * device's upstream topic. startHardwareService hooks the LAN service's STATUS frames. Both
 * channels decode data points with the device's localKey and pass them to DeviceEventHandler on
 * the main thread, so the cache and listeners are only updated there. onLogout detaches the MQTT
 * listener and disconnects; the mesh lookups scan HomeDataManager's per-mesh lists.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.hardware.enums.FrameTypeEnum;
import com.tuya.sdk.hardwareprotocol.bean.HDpResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * DevicePlugin 的实现（app_config.json 的 services 里登记）：登录后连 MQTT、订阅设备的上行 topic，并起局域网服务；
 * 两条通道上设备报来的数据点经 DeviceEventHandler 进设备缓存、推给监听者。登出时断开 MQTT。
 */
public class DevicePluginImpl implements DevicePlugin {

    private static final String TAG = "TuyaDevicePlugin";

    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * 报来的数据点在主线程上进缓存、推给监听者（界面）
     */
    private void reported(final String devId, final JSONObject dps) {
        // onlyChanged is true, so a repeat of a value already cached is not pushed again.
        main.post(() -> DeviceEventHandler.onDpsReported(devId, dps, true));
    }

    private final MqttConnection.MessageListener mqttReports = new MqttConnection.MessageListener() {
        @Override
        public void onMessage(String topic, byte[] payload) {
            // Other topics share the connection; only topics with the device upstream prefix are
            // handled.
            if (!topic.startsWith(MqttConfig.SUBSCRIBE_TOPIC_PREFIX)) {
                return;
            }
            // The device id is the topic suffix: the prefix followed by abc gives devId abc.
            String devId = topic.substring(MqttConfig.SUBSCRIBE_TOPIC_PREFIX.length());
            DeviceBean device = HomeDataManager.getInstance().getDeviceBean(devId);
            // Decoding needs the device's protocol version and localKey, so messages from devices
            // missing from the cache are dropped.
            JSONObject message = device == null ? null : MqttPublishTask.decode(device.getPv(), payload, device.getLocalKey());
            Object data = message == null ? null : message.get("data");
            // Anything other than an object under data is ignored; a missing dps reaches
            // onDpsReported as null and is dropped there.
            if (data instanceof JSONObject) {
                reported(devId, ((JSONObject) data).getJSONObject("dps"));
            }
        }
    };

    private final DeviceHardwareResponseListener lanReports = new DeviceHardwareResponseListener() {
        @Override
        public void onDeviceHardwareResponse(String devId, int returnCode, boolean isFound, byte[] data) {
            // Unknown devices are dropped because parsing needs their localKey.
            DeviceBean device = HomeDataManager.getInstance().getDeviceBean(devId);
            if (device == null) {
                return;
            }
            new ResponseParserBuilder().setData(data).setLocalKey(device.getLocalKey()).setDevId(devId).build()
                    .parse(new DpResponseListener() {
                        @Override
                        public void onDpResponse(HDpResponse response) {
                            // The id from the parsed response is used, not the one the frame
                            // arrived under.
                            reported(response.getDevId(), JSONObject.parseObject(response.getDps()));
                        }

                        @Override
                        public void onDpUpdate(String gwId, String dps) {
                        }
                    });
        }
    };

    private final ServiceManager serviceManager = new ServiceManager() {
        /**
         * 连第一个 MQTT 地址（设置 tuya.mqtt.url），连上后订阅所有设备的上行 topic
         */
        @Override
        public void startServerService() {
            String[] urls = TuyaSmartNetWork.getMqttUrl();
            User user = UserManager.getInstance().getUser();
            // Without an address or a logged-in user there is nothing to connect, so the call
            // returns quietly.
            if (urls.length == 0 || user == null) {
                L.d(TAG, "no mqtt address or user");
                return;
            }
            final MqttConnection connection = MqttConnection.getInstance();
            // Removing first keeps a repeated start from adding the listener twice.
            connection.removeMessageListener(mqttReports);
            connection.addMessageListener(mqttReports);
            // The client id ends with the current time so each connect uses a distinct id; for
            // example, uid 42 gives android_42_ followed by the milliseconds.
            connection.connect(urls[0], "android_" + user.getUid() + "_" + System.currentTimeMillis(),
                    MqttConfig.USERNAME, MqttConfig.PASSWORD, new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            // Subscribes only after the connect succeeds; + is the MQTT
                            // single-level wildcard, so one filter covers every device id.
                            connection.subscribe(new String[]{MqttConfig.SUBSCRIBE_TOPIC_PREFIX + "+"}, null);
                        }

                        @Override
                        public void onError(String code, String error) {
                            L.e(TAG, "mqtt connect failed: " + error);
                        }
                    });
        }

        @Override
        public void startHardwareService() {
            HardwareResponseManager responses = getHardwareResponseManager();
            if (responses != null) {
                // The same remove-then-register pattern lets start run again without doubling the
                // listener; without a LAN service nothing is registered.
                responses.unRegisterDeviceHardwareResponseListener(lanReports);
                responses.registerDeviceHardwareResponseListener(FrameTypeEnum.STATUS.type, lanReports);
            }
        }
    };

    private final DevCacheManager devCacheManager = new DevCacheManager() {
        @Override
        public void removeDevCache(String devId) {
            // Removing a device's cache also strips it from groups, homes and rooms and notifies
            // their listeners.
            DeviceEventHandler.onDeviceRemoved(devId);
        }
    };

    private final MeshDeviceManager meshDeviceManager = new MeshDeviceManager() {
        @Override
        public DeviceBean getDeviceBean(String devId) {
            return HomeDataManager.getInstance().getDeviceBean(devId);
        }

        @Override
        public DeviceBean getDeviceBean(String meshId, String nodeId) {
            // Linear scan of the mesh's devices: the first node id match wins, and null is
            // returned when none matches.
            for (DeviceBean device : getDeviceList(meshId)) {
                if (TextUtils.equals(nodeId, device.getNodeId())) {
                    return device;
                }
            }
            return null;
        }

        @Override
        public List<DeviceBean> getDeviceList(String meshId) {
            return HomeDataManager.getInstance().getMeshDeviceList(meshId);
        }
    };

    private final DeviceCacheManager deviceCacheManager = new DeviceCacheManager() {
        @Override
        public DeviceRespBean getSubDevRespBean(String meshId, String nodeId) {
            DeviceBean device = meshDeviceManager.getDeviceBean(meshId, nodeId);
            // Resolves the node to its device first, then reads that device's response bean by
            // devId.
            return device == null ? null : HomeDataManager.getInstance().getDevRespBean(device.getDevId());
        }
    };

    @Override
    public DeviceCacheManager getDeviceCacheManager() {
        return deviceCacheManager;
    }

    @Override
    public ServiceManager getServiceManager() {
        return serviceManager;
    }

    @Override
    public void onLogout() {
        MqttConnection.getInstance().removeMessageListener(mqttReports);
        MqttConnection.getInstance().disconnect();
    }

    @Override
    public DevCacheManager getDevCacheManager() {
        return devCacheManager;
    }

    @Override
    public MeshDeviceManager getMeshDeviceManager() {
        return meshDeviceManager;
    }

    @Override
    public HardwareStatusManager getHardwareManager() {
        // The LAN service is looked up under HardwareService2 and used only if it implements this
        // interface; otherwise the result is null, as in the default.
        Object lan = ServiceLocator.getService(HardwareService2.class);
        return lan instanceof HardwareStatusManager ? (HardwareStatusManager) lan : null;
    }

    @Override
    public HardwareResponseManager getHardwareResponseManager() {
        Object lan = ServiceLocator.getService(HardwareService2.class);
        return lan instanceof HardwareResponseManager ? (HardwareResponseManager) lan : null;
    }
}
