/*
 * Adapts one BLE device, known by its device id, to the ITuyaDevice interface. The constructor
 * reads the device's uuid from the cached DeviceBean, registers notify and config listeners with
 * BleDeviceManager under that uuid, and subscribes to the event bus. If either registration
 * returned false, a later online BLELinkEventModel for this device retries it. Device
 * notifications flow through notifyListener, which reports changed data points to the cloud,
 * merges them into the cached bean and forwards the raw JSON to the IDevListener. Commands go out
 * through BleDeviceManager.publishDps, while removal and rename go through a fresh SDK device
 * instance; onDestroy undoes the registrations.
 */
package unnamed;

import android.annotation.TargetApi;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.bean.BLELinkBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.syteno.stencil.event.BLELinkEvent;
import com.syteno.stencil.event.type.BLELinkEventModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Ble设备
 */
@TargetApi(18)
public class BleTuyaDevice implements ITuyaDevice, BLELinkEvent {

    /**
     * Cloud device id, used for the SDK cache lookup, for cloud calls and for matching link events
     * in onEvent.
     */
    private String devId;

    /**
     * Request helper, used only by reportDps to send changed data points to the cloud.
     */
    private BleApiRequest apiRequest;

    /**
     * BLE uuid read from the cached DeviceBean at construction; BleDeviceManager listeners are
     * keyed by it, and an empty value changes how removeDevice proceeds.
     */
    private String uuid;

    /**
     * The single listener for network-status and data-point callbacks; while it is null,
     * notifications are logged and dropped.
     */
    private IDevListener devListener;

    /**
     * Maps BleDeviceManager config results to online or offline status on devListener, using the
     * devId passed to the callback rather than this object's field.
     */
    private BLELinkBean.OnBLEConfigListener configListener = new BLELinkBean.OnBLEConfigListener() {

        @Override
        public void onConfigSuccess(String devId, String hardWareId, String mainDevid) {
            L.d("TuyaBLEDeviceKestrel", "onConfigSuccess..." + devListener + " devId " + devId);
            if (devListener != null) {
                devListener.onNetworkStatusChanged(devId, true);
            }
        }

        @Override
        public void onError(String devId, String hardWareId, String mainDevid, String errorCode,
                            String errorMsg) {
            L.e("TuyaBLEDeviceKestrel", "onError..." + devListener + " devId "
                    + devId + " errorCode " + errorCode + " errorMsg " + errorMsg);
            if (devListener != null) {
                devListener.onNetworkStatusChanged(devId, false);
            }
        }

        @Override
        public void onDisConnect(String devId, String hardWareId, String mainDevid, boolean isNormal) {
            L.e("TuyaBLEDeviceKestrel", "onDisConnect..." + devListener + " devId " + devId
                    + " isOtaOver " + isNormal);
            // A normal disconnect is not reported; only an abnormal one marks the device offline.
            if (devListener != null && !isNormal) {
                devListener.onNetworkStatusChanged(devId, false);
            }
        }

    };

    /**
     * Handles data-point JSON pushed by the device: it reports the JSON to the cloud if any value
     * differs from the cache, merges it into the cache, then forwards the raw string.
     */
    private BLELinkBean.OnBLENotifyListener notifyListener = new BLELinkBean
            .OnBLENotifyListener() {

        @Override
        public void onNotifyDpStatus(String t) {
            if (devListener != null) {
                Log.e("TuyaBLEDeviceKestrel", "onNotifyDpStatus onDpUpdate " + t + " mDevId " + devId + " mIDevListener " +
                        devListener);
                // LinkedHashMap keeps the data points in the order they appear in the JSON.
                Map<String, Object> newDps = JSONObject.parseObject(t,
                        new TypeReference<LinkedHashMap<String, Object>>() {
                        });
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                // If the device is not in the cache, nothing is reported or merged, but the update
                // is still forwarded below.
                if (deviceBean != null) {
                    Map<String, Object> oldDps = deviceBean.getDps();
                    // Example: cache {"1":true} and payload {"1":false,"2":5}; key "1" differs, so
                    // the whole payload is reported once, the cache becomes {"1":false,"2":5} and
                    // the loop stops. A payload equal to the cache triggers no report.
                    for (Map.Entry<String, Object> entry : newDps.entrySet()) {
                        String key = entry.getKey();
                        if (oldDps.get(key) == null || (oldDps.get(key) != null
                                && !entry.getValue().equals(oldDps.get(key)))) {
                            reportDps(t);
                            oldDps.putAll(newDps);
                            break;
                        }
                    }
                }


                // Forwarded whether or not anything changed, as the unparsed JSON string.
                devListener.onDpUpdate(devId, t);
            } else {
                L.e("TuyaBLEDeviceKestrel", "mIDevListener is null --- " + BleTuyaDevice.this);
            }
        }

        @Override
        public void onCmdAckSucc() {

        }
    };

    /**
     * Records whether each registration with BleDeviceManager succeeded, so onEvent retries only
     * the ones that did not.
     */
    private boolean notifyRegistered = false;

    private boolean configRegistered = false;

    /**
     * The device bean must already be in the SDK data cache, because its uuid is read without a
     * null check. The registrations made here are undone only by onDestroy.
     */
    public BleTuyaDevice(String devId) {
        this.devId = devId;
        apiRequest = new BleApiRequest();
        DeviceBean gwWrapperBean = TuyaHomeSdk.getDataInstance().getDeviceBean(this.devId);
        uuid = gwWrapperBean.getUuid();

        notifyRegistered = BleDeviceManager.getInstance()
                .registerNotifyListener(uuid, notifyListener);
        configRegistered = BleDeviceManager.getInstance()
                .registerConfigListener(uuid, configListener);

        // Subscribing lets onEvent receive BLELinkEventModel posts, such as those from
        // BleLinkEventSender.postOnlineStatus.
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void onEvent(BLELinkEventModel linkEventModel) {
        // Only an online event for this device's id triggers the retry; offline events and events
        // for other devices are ignored.
        if (linkEventModel.isOnline() && linkEventModel.getDevId().equals(this.devId)) {
            if (!notifyRegistered) {
                notifyRegistered = BleDeviceManager.getInstance()
                        .registerNotifyListener(uuid, notifyListener);
            }

            if (!configRegistered) {
                configRegistered = BleDeviceManager.getInstance()
                        .registerConfigListener(uuid, configListener);
            }
        }
    }

    @Override
    public void removeDevice(final IResultCallback iControlCallback) {
        // With a known uuid, the cloud removal runs first, and local pairing is finished only if
        // it succeeds. The caller's success fires right after finishPairing is called, without
        // waiting for it, and finishPairing's own result is ignored.
        if (!TextUtils.isEmpty(uuid)) {
            TuyaHomeSdk.newDeviceInstance(devId).removeDevice(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (iControlCallback != null) {
                        iControlCallback.onError(code, error);
                    }
                }

                @Override
                public void onSuccess() {
                    BleDeviceManager.getInstance().finishPairing(uuid, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });

                    if (iControlCallback != null) {
                        iControlCallback.onSuccess();
                    }
                }
            });
        } else {
            // Without a uuid, only the cloud removal runs, and the caller's callback is passed
            // straight through.
            TuyaHomeSdk.newDeviceInstance(devId).removeDevice(iControlCallback);
        }

    }

    @Override
    public void renameDevice(String name, IResultCallback iControlCallback) {
        TuyaHomeSdk.newDeviceInstance(devId).renameDevice(name, iControlCallback);
    }

    @Override
    public void publishDps(String dps, IResultCallback iControlCallback) {
        L.d("TuyaBLEDeviceKestrel", "TuyaBLEDevice publishDps:" + dps + " this " + this);
        // Sending goes through BleDeviceManager with both the device id and the uuid; the callback
        // is handed to it unchanged.
        BleDeviceManager.getInstance().publishDps(devId, dps, uuid, iControlCallback);
    }

    @Override
    public void getDpList(List<String> dpIdList, IResultCallback iControlCallback) {
    }

    @Override
    public void registerDevListener(IDevListener iDevListener) {
        // Replaces any earlier listener, since only one is held at a time.
        this.devListener = iDevListener;
    }

    @Override
    public void unRegisterDevListener() {
        // Once the listener is cleared, incoming data points are neither reported to the cloud nor
        // merged into the cache, because notifyListener skips all work when no listener is set.
        this.devListener = null;
    }

    @Override
    public void getDp(String s, IResultCallback iControlCallback) {
        L.e("TuyaBLEDeviceKestrel", "TuyaBLEDevice getDp:" + s);
    }

    @Override
    public void resetFactory(IResultCallback iControlCallback) {
        // Factory reset is handled as a plain removal, including the pairing step when a uuid is
        // known.
        removeDevice(iControlCallback);
    }

    @Override
    public void queryData(String s, IResultCallback iControlCallback) {

    }

    @Override
    public void publishDps(String s, TYDevicePublishModeEnum type, IResultCallback iControlCallback) {

    }

    @Override
    public void requestWifiSignal(WifiSignalListener wifiSignalListener) {

    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> iPropertyCallback) {

        L.e("TuyaBLEDeviceKestrel", "TuyaBLEDevice getDeviceProperty");
    }

    @Override
    public void saveDeviceProperty(String s, String s1, IResultCallback iControlCallback) {

        L.e("TuyaBLEDeviceKestrel", "TuyaBLEDevice saveDeviceProperty");
    }

    @Override
    public void getDataPointStat(DataPointTypeEnum dataPointTypeEnum, long l, int i, String s, IGetDataPointStatCallback iGetDataPointStatCallback) {

        L.e("TuyaBLEDeviceKestrel", "TuyaBLEDevice getDataPointStat");
    }

    @Override
    public void onDestroy() {
        // Reverses the constructor by removing both listeners and the event-bus subscription; call
        // it once this object is no longer used.
        BleDeviceManager.getInstance().unregisterConfigListener(uuid, configListener);
        BleDeviceManager.getInstance().unregisterNotifyListener(devId, notifyListener);
        TuyaSdk.getEventBus().unregister(this);
    }


    /**
     * Reports the changed data-point JSON to the cloud. The outcome is only logged, and the cache
     * merge already done by the caller stays in place either way.
     */
    private void reportDps(String dps) {
        apiRequest.reportDps(devId, dps, new Business.ResultListener<Boolean>() {
            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                L.d("TuyaBLEDeviceKestrel", "bleDeviceDpReport  onSuccess " + result);
            }

            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                L.d("TuyaBLEDeviceKestrel", "bleDeviceDpReport  onFailure:" + response.getErrorCode() + "  " + response.getErrorMsg());
            }
        });
    }


}
