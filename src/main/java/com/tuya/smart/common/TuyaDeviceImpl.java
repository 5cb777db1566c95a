/*
 * Controls one device by devId. publishDps validates the dps JSON, then sends it in one of three
 * ways: as a LAN control frame through HardwareService2, over MQTT through PublishService, or
 * through DeviceRequest's cloud call. The choice depends on the mode, which services exist and
 * whether the device is cached. onMain reposts LAN and MQTT results to the main thread. Cloud
 * replies for dps, rename and removal are fed to DeviceEventHandler so that the cache and
 * listeners follow them. registerDevListener keeps at most one DeviceMonitor, and onDestroy
 * releases it together with the request.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.hardware.enums.FrameTypeEnum;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * newDeviceInstance 的实现：控制按下发方式走局域网、MQTT 或云端（DeviceRequest），设备报上来的变化经 DeviceEventHandler 进缓存并推给
 * 监听者（DeviceMonitor）
 */
public class TuyaDeviceImpl implements ITuyaDevice {

    private static final String TAG = "TuyaDevice";

    public static final String ERROR_DPS_INVALID = "DPS_INVALID";
    /** MQTT 下发数据点的协议号；设备上报带 dps 的消息 */
    public static final int PROTOCOL_DP_PUBLISH = 5;

    /**
     * Handler on the main Looper, shared by all instances; onMain uses it to repost results.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String devId;
    /**
     * One DeviceRequest per instance; every cloud call goes through it, and onDestroy ends it.
     */
    private final DeviceRequest request = new DeviceRequest();
    /**
     * At most one monitor exists at a time; the field is null while no listener is registered.
     */
    private DeviceMonitor monitor;

    public TuyaDeviceImpl(String devId) {
        this.devId = devId;
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        // Drops the previous monitor first, so an earlier listener stops receiving updates.
        unRegisterDevListener();
        monitor = new DeviceMonitor(devId, listener);
    }

    @Override
    public void unRegisterDevListener() {
        if (monitor != null) {
            monitor.unregister();
            monitor = null;
        }
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeAuto, callback);
    }

    /**
     * 本地方式经局域网（HardwareService2）下发；云端方式在 MQTT 连着时经 MQTT（PublishService），否则经云端接口；
     * 自动方式先走局域网，设备不在局域网上时按云端方式
     */
    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum mode, final IResultCallback callback) {
        JSONObject json;
        try {
            // A parse failure becomes null, so unparsable text ends in the same DPS_INVALID error
            // as an empty object.
            json = JSON.parseObject(dps);
        } catch (JSONException e) {
            json = null;
        }
        // Rejects unparsable text, a null parse result and an empty object {}; nothing is sent for
        // any of them.
        if (json == null || json.isEmpty()) {
            error(callback, ERROR_DPS_INVALID, "dps is not a JSON object: " + dps);
            return;
        }
        L.d(TAG, "publishDps " + devId + " " + dps + " mode " + mode);
        DeviceBean device = HomeDataManager.getInstance().getDeviceBean(devId);
        HardwareService2 lan = ServiceLocator.getService(HardwareService2.class);
        // Internet mode always skips the LAN. Any other mode, the local mode included, goes to
        // publishInternet when the LAN service is missing or the device is not cached.
        if (mode != TYDevicePublishModeEnum.TYDevicePublishModeInternet && lan != null && device != null) {
            // Only the auto mode may fall back to the cloud when the LAN send fails.
            publishLocal(lan, device, json, mode == TYDevicePublishModeEnum.TYDevicePublishModeAuto, callback);
            return;
        }
        publishInternet(device, json, callback);
    }

    private JSONObject body(JSONObject dps) {
        JSONObject body = new JSONObject();
        body.put("devId", devId);
        body.put("dps", dps);
        // Seconds rather than milliseconds; for example, 12345 ms becomes 12, because integer
        // division drops the remainder.
        body.put("t", System.currentTimeMillis() / 1000);
        return body;
    }

    /**
     * 局域网控制帧；自动方式下设备不在局域网上（离线、局域网服务没起）时改走云端
     */
    private void publishLocal(HardwareService2 lan, final DeviceBean device, final JSONObject dps, final boolean auto,
                              final IResultCallback callback) {
        // A CONTROL frame keyed with the device's localKey and carrying body(dps), the same body
        // that the MQTT path sends.
        lan.getHardwareManager().send(new DeviceMessageBuilder().setType(FrameTypeEnum.CONTROL.type).setDevId(devId)
                .setLocalKey(device.getLocalKey()).setData(body(dps)), new IResultCallback() {
            @Override
            public void onError(String code, String msg) {
                // Only ERROR_OFFLINE and ERROR_NOT_INIT count as not being on the LAN. Every other
                // LAN error, and every error outside auto mode, goes straight to the caller on the
                // main thread.
                if (auto && (GatewayManager.ERROR_OFFLINE.equals(code) || GatewayManager.ERROR_NOT_INIT.equals(code))) {
                    // device is non-null here, because publishDps calls publishLocal only with a
                    // cached device, so the MQTT route is still open.
                    publishInternet(device, dps, callback);
                } else {
                    onMain(callback).onError(code, msg);
                }
            }

            @Override
            public void onSuccess() {
                onMain(callback).onSuccess();
            }
        });
    }

    private void publishInternet(DeviceBean device, JSONObject json, final IResultCallback callback) {
        PublishService mqtt = ServiceLocator.getService(PublishService.class);
        // MQTT needs the service, a cached device for its localKey and pv, and a live connection;
        // when any of these is missing, the cloud call is used, which needs none of them.
        if (mqtt != null && device != null && MqttConnection.getInstance().isConnected()) {
            // Sent with protocol 5 and the device's own protocol version; the publisher's result
            // is reposted to the main thread.
            mqtt.getPublisher().publish(new MqttMessageBuilder().setTopicId(devId).setLocalKey(device.getLocalKey())
                    .setProtocolVersion(device.getPv()).setProtocol(PROTOCOL_DP_PUBLISH).setData(body(json)), onMain(callback));
            return;
        }
        request.publishDps(devId, json, new Business.ResultListener<JSONObject>() {
            @Override
            public void onSuccess(BusinessResponse response, JSONObject reported, String apiName) {
                if (callback != null) {
                    // The caller hears of success before the returned dps are applied through
                    // DeviceEventHandler; this path passes false where getDpList passes true.
                    callback.onSuccess();
                }
                DeviceEventHandler.onDpsReported(devId, reported, false);
            }

            @Override
            public void onFailure(BusinessResponse response, JSONObject reported, String apiName) {
                error(callback, response.getErrorCode(), response.getErrorMsg());
            }
        });
    }

    @Override
    public void getDp(String dpId, IResultCallback callback) {
        // A single dp is read as a one-element list through getDpList.
        getDpList(Arrays.asList(dpId), callback);
    }

    /**
     * 从云端取设备的数据点，和缓存不同的经 onDpUpdate 报给监听者
     */
    @Override
    public void getDpList(List<String> dpIds, final IResultCallback callback) {
        request.getDps(devId, dpIds, new Business.ResultListener<JSONObject>() {
            @Override
            public void onSuccess(BusinessResponse response, JSONObject dps, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
                DeviceEventHandler.onDpsReported(devId, dps, true);
            }

            @Override
            public void onFailure(BusinessResponse response, JSONObject dps, String apiName) {
                error(callback, response.getErrorCode(), response.getErrorMsg());
            }
        });
    }

    /**
     * dpIds 是数据点 id 的 JSON 数组，为空时查全部
     */
    @Override
    public void queryData(String dpIds, IResultCallback callback) {
        List<String> ids = null;
        // Null, empty or blank text leaves ids null, which getDpList passes on to the request as
        // the query for all dps. For example, '["1","4"]' becomes the list 1, 4.
        if (dpIds != null && !dpIds.trim().isEmpty()) {
            try {
                // Text that is not a JSON array raises JSONException here, and nothing is
                // requested.
                ids = JSON.parseArray(dpIds, String.class);
            } catch (JSONException e) {
                error(callback, ERROR_DPS_INVALID, "dp ids are not a JSON array: " + dpIds);
                return;
            }
        }
        getDpList(ids, callback);
    }

    @Override
    public void renameDevice(final String name, final IResultCallback callback) {
        request.rename(devId, name, new Business.ResultListener<Boolean>() {
            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // The cache is renamed before the caller's callback runs, so a callback that reads
                // the device already sees the new name.
                DeviceEventHandler.onDeviceRenamed(devId, name);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                error(callback, response.getErrorCode(), response.getErrorMsg());
            }
        });
    }

    @Override
    public void removeDevice(IResultCallback callback) {
        // Removal and factory reset share the reply handling in removed.
        request.remove(devId, removed(callback));
    }

    @Override
    public void resetFactory(IResultCallback callback) {
        request.resetFactory(devId, removed(callback));
    }

    private Business.ResultListener<Boolean> removed(final IResultCallback callback) {
        return new Business.ResultListener<Boolean>() {
            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // The device is dropped through DeviceEventHandler before success is reported.
                DeviceEventHandler.onDeviceRemoved(devId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                error(callback, response.getErrorCode(), response.getErrorMsg());
            }
        };
    }

    @Override
    public void requestWifiSignal(final WifiSignalListener listener) {
        request.getWifiSignal(devId, new Business.ResultListener<String>() {
            @Override
            public void onSuccess(BusinessResponse response, String signal, String apiName) {
                // listener must be non-null; both outcomes call it without a check, unlike the
                // IResultCallback paths.
                listener.onSignalValueFind(signal);
            }

            @Override
            public void onFailure(BusinessResponse response, String signal, String apiName) {
                listener.onError(response.getErrorCode(), response.getErrorMsg());
            }
        });
    }

    @Override
    public void getDeviceProperty(final IPropertyCallback<Map> callback) {
        request.getProperty(devId, new Business.ResultListener<Map>() {
            @Override
            public void onSuccess(BusinessResponse response, Map result, String apiName) {
                // the properties are handed over as a plain HashMap (web panels read them as one)
                callback.onSuccess(result == null ? null : new java.util.HashMap<Object, Object>(result));
            }

            @Override
            public void onFailure(BusinessResponse response, Map result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }
        });
    }

    @Override
    public void saveDeviceProperty(String code, String value, final IResultCallback callback) {
        request.saveProperty(devId, code, value, new Business.ResultListener<Boolean>() {
            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                error(callback, response.getErrorCode(), response.getErrorMsg());
            }
        });
    }

    /**
     * 云端没有数据点统计，调用者（BLE 设备）也不用它
     */
    @Override
    public void getDataPointStat(DataPointTypeEnum type, long startTime, int count, String dpId, IGetDataPointStatCallback callback) {
        // Only logs; the callback is never called.
        L.e(TAG, "getDataPointStat is not supported");
    }

    @Override
    public void onDestroy() {
        unRegisterDevListener();
        request.onDestroy();
    }

    /**
     * 局域网和 MQTT 的结果在它们自己的线程上回来，和云端的一样交回主线程
     */
    private static IResultCallback onMain(final IResultCallback callback) {
        return new IResultCallback() {
            @Override
            public void onSuccess() {
                // The null check runs on the main thread, inside the posted task.
                MAIN.post(() -> {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onError(String code, String msg) {
                // The code and message are captured and delivered later on the main thread through
                // error, which skips a null callback.
                MAIN.post(() -> error(callback, code, msg));
            }
        };
    }

    /**
     * Null-safe reporting used by most failure paths in this class.
     */
    private static void error(IResultCallback callback, String code, String msg) {
        if (callback != null) {
            callback.onError(code, msg);
        }
    }
}
