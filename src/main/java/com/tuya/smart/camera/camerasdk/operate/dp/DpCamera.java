/*
 * Adapts one camera device to the ICameraMqtt interface by tying each camera feature to a numeric
 * data-point id and routing reads and writes through DpCamOperatorManager. Writes go through
 * dpOperate, which builds a command string, tags the caller's OperatorMsgBean with the id and
 * command, and publishes it on the ITuyaDevice; publish failures are reported back by id. Incoming
 * data-point reports reach mTuyaDeviceListener, which refreshes the manager's cache before
 * announcing success for pending ids, so getters and isSupport checks read that cache. Firmware
 * checks, upgrades and progress flow through the ITuyaOta instance and its listener, which share
 * mUpgradeInfoBean and mFirmwarePrecess. After onDestroy the device handle is null, so the
 * null-guarded write and query methods no longer send anything.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import android.util.Log;

import com.tuya.smart.android.camera.api.ITuyaHomeCamera;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.camerasdk.bean.CameraUpgradeInfoBean;
import com.tuya.smart.camera.camerasdk.bean.OperatorMsgBean;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.ChimeMode;
import com.tuya.smart.camera.camerasdk.mode.DoorBellRingMode;
import com.tuya.smart.camera.camerasdk.mode.DoorBellRingSoundsMode;
import com.tuya.smart.camera.camerasdk.mode.FPSMode;
import com.tuya.smart.camera.camerasdk.mode.MotionMonitorSensitivityMode;
import com.tuya.smart.camera.camerasdk.mode.NightStatusMode;
import com.tuya.smart.camera.camerasdk.mode.PIRMode;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.mode.RecordMode;
import com.tuya.smart.camera.camerasdk.mode.SoundSensitivityMode;
import com.tuya.smart.camera.camerasdk.util.BaseTuyaCamera;
import com.tuya.smart.camera.camerasdk.util.CRC32;
import com.tuya.smart.camera.camerasdk.util.CameraEventSender;
import com.tuya.smart.camera.camerasdk.util.CameraUtils;
import com.tuya.smart.camera.camerasdk.util.IntToButeArray;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Every feature method here maps to a fixed data-point id string; the same id is used for the
 * setter, the current-value getter and the isSupport check of that feature, so changing an id
 * means changing it in all three places.
 */
public class DpCamera implements ICameraMqtt {
    public static final String QUERY_REQ_TYPE = "reqType";
    public static final String QUERY_REQ_DATA = "data";
    private static final String TAG = "DpCamera";
    public static final String REQ_TYPE_WIFI_SIGNAL = "sigQry";
    /**
     * Null when the constructor received a null DeviceBean, and again after onDestroy; dpOperate,
     * requestDpValue, requestWifiSignal and requestFirmwareUpgrade check it before use.
     */
    private ITuyaDevice mTuyaDevice;
    private DeviceBean mDeviceBean;
    /**
     * Holds the cached data-point values, their support flags and ranges, and the success/failure
     * notification by id; all getters in this class read from it and never query the device
     * directly.
     */
    private DpCamOperatorManager mDpCamOperatorManager;
    private ITuyaOta tuyaOta;
    /**
     * Latest OTA progress reported by iOtaListener.onProgress; reset to 0 when the upgrade
     * finishes or fails, which is the value getFirewareUpgradePercent returns when no upgrade is
     * running.
     */
    private int mFirmwarePrecess = 0;

    /**
     * Cached upgrade description built in checkFirmwareVersionUpdate; stays null until the first
     * successful check and is cleared again by OTA success, OTA failure and onDestroy.
     */
    private CameraUpgradeInfoBean mUpgradeInfoBean;
    private BaseTuyaCamera.OnOperatorMsgListener mOnOperatorMsgListener;

    public DpCamera(DeviceBean deviceBean, BaseTuyaCamera.OnOperatorMsgListener onOperatorMsgListener) {
        mDeviceBean = deviceBean;
        // The manager is created even for a null bean, so getters still have an object to call
        // into.
        mDpCamOperatorManager = new DpCamOperatorManager(deviceBean);
        // With a null bean no device or OTA instance is created and no listener is registered, so
        // DP reports and OTA progress never arrive for this object.
        if (deviceBean != null) {
            mTuyaDevice = generateTuyaDevice(deviceBean.getDevId());
            // Registering here means data-point reports start flowing into onDpUpdate as soon as
            // the object exists.
            mTuyaDevice.registerDevListener(mTuyaDeviceListener);
            tuyaOta = TuyaHomeSdk.newOTAInstance(deviceBean.getDevId());
            tuyaOta.setOtaListener(iOtaListener);
        }
        mOnOperatorMsgListener = onOperatorMsgListener;
    }

    /**
     * Receives the device's pushed reports; only onDpUpdate, onRemoved and onDevInfoUpdate do
     * work, the status callbacks are left empty.
     */
    protected IDevListener mTuyaDeviceListener = new IDevListener() {
        @Override
        public void onDpUpdate(String devId, String dps) {
            Log.d(TAG, "onDpUpdate devId:" + devId + "  dps " + dps);
            Map<String, Object> map = null;
            // A dps string that fails to parse leaves map null, so the whole report is dropped
            // after logging and nothing is cached or notified.
            try {
                map = CameraUtils.toMap(dps);
            } catch (JSONException e) {
                L.e(TAG, e.toString());
            }
            if (map != null) {
                //update the map struct
                mDpCamOperatorManager.updateDps(map);
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    //当前是在点击了相应按钮之后需要显示loading的则会清理执行相应的
                    if (mOnOperatorMsgListener != null && mOnOperatorMsgListener.onClearMsg(entry.getKey())) {
                        mDpCamOperatorManager.notifySuccByID(entry.getKey());
                        continue;
                    }
                    // 电量、无线唤醒和门铃图片的上报也直接通知成功
                    if ("145".equals(entry.getKey())
                            || "149".equals(entry.getKey())
                            || "154".equals(entry.getKey()))
                        mDpCamOperatorManager.notifySuccByID(entry.getKey());
                }
            }
        }

        @Override
        public void onRemoved(String devId) {
            // The event is keyed by the device id from the constructor's bean, not by the devId
            // argument.
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.DEVICE_REMOVE, CameraNotifyModel.SUB_ACTION.NONE);
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {
            // Forwards a device-info change as a DEVICE_UPDATE event; the new info itself is not
            // read here.
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.DEVICE_UPDATE, CameraNotifyModel.SUB_ACTION.NONE);
        }


    };

    /**
     * Each call creates a new device handle from the SDK; the constructor calls it once per
     * DpCamera.
     */
    private ITuyaDevice generateTuyaDevice(String devId) {
        return TuyaHomeSdk.newDeviceInstance(devId);
    }

    @Override
    public void updateDevice(DeviceBean deviceBean) {

    }

    @Override
    public int getFirewareUpgradePercent() {
        // Returns the value last stored by iOtaListener.onProgress, for example 40 after a
        // progress report of 40, and 0 before any report or after success or failure.
        return mFirmwarePrecess;
    }

    @Override
    public void enableMotionTrackingSwitch(final boolean isOpen, final OperatorMsgBean bean) {
        dpOperate("161", isOpen, bean);
    }

    @Override
    public boolean isMotionTrackingOpen() {
        // The cast unboxes the cached Object, so the cache must hold a Boolean for id 161;
        // checking isSupportMotionTracking first is the way callers can confirm the dp exists.
        return (boolean) mDpCamOperatorManager.queryCurValueByID("161");
    }

    @Override
    public void formatSdcard(final OperatorMsgBean bean) {
        final String id = "111";
        // The value sent is always true; the same id 111 is what isSupportStorageFormat checks.
        dpOperate(id, true, bean);
    }

    @Override
    public void umountSdcard(final OperatorMsgBean bean) {
        // Sends true on id 112, the id checked by isSupportStorageUmount.
        final String id = "112";
        dpOperate(id, true, bean);
    }

    @Override
    public void startPtz(final PTZDirection ptzDirection) {
        // No OperatorMsgBean is passed, so the command is not tracked and a publish error only
        // reaches notifyFailByID, not onClearMsg.
        dpOperate("119", ptzDirection, null);
    }

    @Override
    public void stopPtz() {
        // Stopping uses a separate id, 116, with the value true rather than a direction on id 119.
        dpOperate("116", true, null);
    }

    /**
     * Single path for every write in this class: the manager turns the id and value into a command
     * string, the bean is tagged with that id and command so the pending-message tracker can later
     * match the device's report, then the string is published.
     */
    private void dpOperate(final String id, final Object value, OperatorMsgBean bean) {
        String ret = mDpCamOperatorManager.generateDps(id, value);
        if (bean != null) {
            bean.setId(id);
            bean.setCommandCode(ret);
        }
        Log.d(TAG, "dpOperate " + ret);
        // With no device handle nothing is sent and no failure is reported, though the bean has
        // already been tagged.
        if (mTuyaDevice != null)
            mTuyaDevice.publishDps(ret, new IResultCallback() {
                @Override
                public void onError(String s, String s1) {
                    //在这里，如果失败的话将刚刚发送的id进行清理
                    if (mOnOperatorMsgListener != null) {
                        // The pending message is cleared only when a bean was given; for untracked
                        // writes such as startPtz only the manager's failure notification runs.
                        if (bean != null)
                            mOnOperatorMsgListener.onClearMsg(bean.getId());
                    }
                    Log.e(TAG, "dpOperate error " + s + " msg " + s1);
                    mDpCamOperatorManager.notifyFailByID(id, s, s1);
                }

                @Override
                public void onSuccess() {
                }
            });
    }

    /**
     * Both callbacks are empty, so neither outcome is reported from here; the request* methods
     * that use it tag their bean with the same dp id, which onDpUpdate later matches against
     * reported keys through onClearMsg.
     */
    public void requestDpValue(String dpId) {
        if (mTuyaDevice != null) {
            mTuyaDevice.getDp(dpId, new IResultCallback() {
                @Override
                public void onError(String s, String s1) {

                }

                @Override
                public void onSuccess() {
                }
            });
        }
    }

    @Override
    public CameraUpgradeInfoBean getUpGradeInfo() {
        // Null until checkFirmwareVersionUpdate has succeeded, and again after an upgrade finishes
        // or fails.
        return mUpgradeInfoBean;
    }

    @Override
    public void checkFirmwareVersionUpdate() {
        tuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                // Only the first entry of the OTA list is used; an empty list leaves the cache and
                // events untouched.
                if (list.size() > 0) {
                    UpgradeInfoBean upgradeInfoBean = list.get(0);
                    if (upgradeInfoBean != null) {
                        // A new bean is built when none is cached or the reported status is 1;
                        // otherwise the existing bean keeps its builder fields and only its
                        // wrapped info bean is replaced below, so a status 2 set by
                        // requestFirmwareUpgrade stays with the newer info once reported again.
                        if (mUpgradeInfoBean == null || upgradeInfoBean.getUpgradeStatus() == 1)
                            mUpgradeInfoBean = new CameraUpgradeInfoBean.Builder()
                                    .lastUpgradeTime(upgradeInfoBean.getLastUpgradeTime())
                                    .currentVersion(upgradeInfoBean.getCurrentVersion())
                                    .version(upgradeInfoBean.getVersion())
                                    .desc(upgradeInfoBean.getDesc())
                                    .firmwareDeployTime(upgradeInfoBean.getFirmwareDeployTime())
                                    .build();
                        // Runs in both branches, so the cached bean always wraps the latest
                        // UpgradeInfoBean before the REQUEST_STATUS event carries it.
                        mUpgradeInfoBean.setInfoBean(upgradeInfoBean);
                        CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.FIRMWARE_UPGRADE, CameraNotifyModel.SUB_ACTION.REQUEST_STATUS, upgradeInfoBean);
                    }
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                // A failed check is only logged; the cached bean and any listeners are left as
                // they were.
                L.d(TAG, " s " + s + " s1 " + s1);
            }
        });
    }

    /**
     * Finish and failure both reset the progress and drop the cached upgrade info, so the next
     * check builds a fresh bean because mUpgradeInfoBean is null.
     */
    private IOtaListener iOtaListener = new IOtaListener() {
        @Override
        public void onSuccess(int i) {
            mFirmwarePrecess = 0;
            mUpgradeInfoBean = null;
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.FIRMWARE_UPGRADE, CameraNotifyModel.SUB_ACTION.OVER, null);
        }

        @Override
        public void onFailure(int i, String code, String msg) {
            mFirmwarePrecess = 0;
            mUpgradeInfoBean = null;
            // The failure is reported under SUB_ACTION.START with the SDK's code and message.
            CameraEventSender.sendFailEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.FIRMWARE_UPGRADE, CameraNotifyModel.SUB_ACTION.START, code, msg);
        }

        @Override
        public void onProgress(int type, int progress) {
            // Stored before the event is sent so that a listener calling getFirewareUpgradePercent
            // sees the same progress value.
            mFirmwarePrecess = progress;
            L.d(TAG, " getOTA onProgress " + mFirmwarePrecess);
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.FIRMWARE_UPGRADE, CameraNotifyModel.SUB_ACTION.PROGRESS, mFirmwarePrecess);
        }

    };


    @Override
    public void requestFirmwareUpgradePercent() {

    }

    @Override
    public void requestFirmwareUpgrade() {
        // Guarded by the device handle, but the upgrade itself is started on the OTA instance.
        if (mTuyaDevice != null) {
            tuyaOta.startOta();
            // Marks the cached info with status 2 so that later checks with a status other than 1
            // keep the existing bean instead of rebuilding it.
            if (mUpgradeInfoBean != null)
                mUpgradeInfoBean.getInfoBean().setUpgradeStatus(2);
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.FIRMWARE_UPGRADE, CameraNotifyModel.SUB_ACTION.START);
        }
    }

    @Override
    public void requestFormatStatus(OperatorMsgBean bean) {
        // Queries send no command, so the command code is empty; the id is what onDpUpdate and
        // onClearMsg match when the device reports 117.
        bean.setCommandCode("");
        //当前请求命令的id表示需要设置的参数
        bean.setId("117");
        Log.d(TAG, "requestFormatStatus " + bean);
        requestDpValue("117");
    }

    @Override
    public void requestWifiSignal(OperatorMsgBean bean) {
        // Without a device handle the bean is left untouched and no request is made.
        if (mTuyaDevice != null) {
            bean.setCommandCode("");
            //当前请求命令的id表示需要设置的参数
            bean.setId(TransferWifiSignal.ID);
            mTuyaDevice.requestWifiSignal(new WifiSignalListener() {
                @Override
                public void onSignalValueFind(String s) {
                    // Unlike data points, the signal value arrives in this callback, so it is
                    // written into the cache under TransferWifiSignal.ID before success is
                    // notified; getWifiSignalValue reads the same key.
                    mDpCamOperatorManager.updateValueCache(TransferWifiSignal.ID, s);
                    mDpCamOperatorManager.notifySuccByID(TransferWifiSignal.ID);
                }

                @Override
                public void onError(String s, String s1) {
                    mDpCamOperatorManager.notifyFailByID(TransferWifiSignal.ID, s, s1);
                }
            });
        }
    }

    @Override
    public void enableWirelessWake() {
        //先求localKey的CRC32值
        int crcsum = CRC32.getChecksum(mDeviceBean.getLocalKey().getBytes());
        // The topic is built from the device id, for example device id abc gives m/w/abc.
        String topic = "m/w/" + mDeviceBean.getDevId();
        // 将这个至作为消息内容发到 topic=m/w/{devid}
        byte[] localKeyCRC32 = IntToButeArray.intToByteArray(crcsum);
        ITuyaHomeCamera tuyaHomeCamera = TuyaHomeSdk.getCameraInstance();
        // The payload is only the checksum bytes; no data-point command or OperatorMsgBean is
        // involved, so no success or failure is notified for this call.
        tuyaHomeCamera.publishWirelessWake(topic, localKeyCRC32);
    }

    @Override
    public Object getTemperatureSignalValue() {
        //判断当前是否支持该dp
        return mDpCamOperatorManager.querySupportByID("142") ? mDpCamOperatorManager.queryCurValueByID("142") : null;
    }

    @Override
    public Object getHumiditySignalValue() {
        // Same pattern as the temperature getter, for id 143.
        return mDpCamOperatorManager.querySupportByID("143") ? mDpCamOperatorManager.queryCurValueByID("143") : null;
    }

    @Override
    public void startCalibrate(OperatorMsgBean bean) {
        // Always sends true; isSupportCalibration checks the same id 132.
        dpOperate("132", true, bean);
    }

    @Override
    public void enableElectricLock(final boolean open, final OperatorMsgBean bean) {
        // The same id 153 is read back by isElectricLock and checked by isSupportElectricLock.
        dpOperate("153", open, bean);
    }

    @Override
    public void enableRestartDevice(final boolean open, final OperatorMsgBean bean) {
        // Sends the given flag on id 162, which isSupportRestartDevice checks.
        dpOperate("162", open, bean);
    }

    @Override
    public void enableIndicatorLight(final boolean open, final OperatorMsgBean bean) {
        dpOperate("101", open, bean);
    }

    @Override
    public void enableMirror(final boolean open, final OperatorMsgBean bean) {
        dpOperate("103", open, bean);
    }

    @Override
    public void enableWaterMark(final boolean open, final OperatorMsgBean bean) {
        dpOperate("104", open, bean);
    }

    @Override
    public void enableSleep(final boolean open, final OperatorMsgBean bean) {
        dpOperate("105", open, bean);
    }

    @Override
    public void enableMovementCheckRecord(boolean open, OperatorMsgBean bean) {
        dpOperate("113", open, bean);
    }

    @Override
    public void enableMovementCheck(boolean open, OperatorMsgBean bean) {
        dpOperate("134", open, bean);
    }

    @Override
    public void enableSDCardRecordSwitch(boolean open, OperatorMsgBean bean) {
        dpOperate("150", open, bean);
    }

    @Override
    public void enableWDR(final boolean open, final OperatorMsgBean bean) {
        dpOperate("107", open, bean);
    }

    @Override
    public void enableSoundCheck(boolean open, OperatorMsgBean bean) {
        dpOperate("139", open, bean);
    }

    @Override
    public void enableBulbSwitch(boolean open, OperatorMsgBean bean) {
        dpOperate("138", open, bean);
    }

    @Override
    public void setIRNightMode(NightStatusMode nightStatusMode, OperatorMsgBean bean) {
        // Enum values are passed as is; converting them to the wire value is left to the manager's
        // generateDps.
        dpOperate("108", nightStatusMode, bean);
    }

    @Override
    public void setFPS(FPSMode fpsMode, OperatorMsgBean bean) {
        dpOperate("131", fpsMode, bean);
    }

    @Override
    public void setSoundSensitivity(SoundSensitivityMode soundSensitivityMode, OperatorMsgBean bean) {
        dpOperate("140", soundSensitivityMode, bean);
    }

    @Override
    public void setMotionMonitorSensitivityMode(MotionMonitorSensitivityMode motionMonitorSensitivityMode, OperatorMsgBean bean) {
        dpOperate("106", motionMonitorSensitivityMode, bean);
    }

    @Override
    public void setRecodeMode(RecordMode recordMode, OperatorMsgBean bean) {
        dpOperate("151", recordMode, bean);
    }

    @Override
    public void setMotionMonitorSeparation(String value, OperatorMsgBean bean) {
        // The string is sent unchanged; getMotionMonitorSeparationRangeList gives the range list
        // the manager holds for the same id 133.
        dpOperate("133", value, bean);
    }

    @Override
    public void setMotionMonitorTimePiece(String motionMonitorTimePieceMode, OperatorMsgBean bean) {
        // Both the setter and getMotionMonitorTimePieceValue treat id 114 as a String.
        dpOperate("114", motionMonitorTimePieceMode, bean);
    }

    @Override
    public void setMotionMonitorAllTime(boolean b, OperatorMsgBean bean) {
        dpOperate("135", b, bean);
    }

    @Override
    public void setElectricLowPowerTipValue(final int leve, final OperatorMsgBean bean) {
        // The allowed range for id 147 is exposed through getMinElectricTip and getMaxElectricTip.
        dpOperate("147", leve, bean);
    }

    @Override
    public void setChimeValue(final ChimeMode chimeMode, final OperatorMsgBean bean) {
        dpOperate("165", chimeMode, bean);
    }

    @Override
    public void setChimeTimeValue(final int value, final OperatorMsgBean bean) {
        // Bounds for id 166 come from getChimeMinRunTIme and getChimeMaxRunTime.
        dpOperate("166", value, bean);
    }

    @Override
    public void setPIR(final PIRMode pirMode, final OperatorMsgBean bean) {
        dpOperate("152", pirMode, bean);
    }

    @Override
    public void setDoorBellRingExistStatus(DoorBellRingMode doorBellRingMode, OperatorMsgBean bean) {
        dpOperate("155", doorBellRingMode, bean);
    }

    @Override
    public Object getMinElectricTip() {
        // Returns the range minimum the manager holds for id 147, not the current value, which
        // getElectricLowPowerTipValue returns.
        return mDpCamOperatorManager.queryMinValueByID("147");
    }

    @Override
    public Object getMaxElectricTip() {
        return mDpCamOperatorManager.queryMaxValueByID("147");
    }

    @Override
    public boolean isElectricLock() {
        // Like all boolean getters here, the cast needs a Boolean in the cache for the id; callers
        // can check the matching isSupport method first.
        return (boolean) mDpCamOperatorManager.queryCurValueByID("153");
    }

    @Override
    public boolean isMirrorEnable() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("103");
    }

    @Override
    public boolean isMotionMonitorOpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("134");
    }

    @Override
    public boolean isSDCardRecordSwitch() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("150");
    }

    @Override
    public boolean isSleepOpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("105");
    }

    @Override
    public boolean isIndicatorLightOpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("101");
    }

    @Override
    public boolean isWaterMarkOpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("104");
    }

    @Override
    public boolean isWDROpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("107");
    }

    @Override
    public boolean isSoundCheckOpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("139");
    }

    @Override
    public boolean isMotionMonitorRecordOpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("113");
    }

    @Override
    public boolean isBulbOpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("138");
    }

    @Override
    public boolean isMotionMonitorAllTimeOpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("135");
    }

    @Override
    public String getMotionMonitorTimePieceValue() {
        // The cast requires the cached value for id 114 to be a String.
        return (String) mDpCamOperatorManager.queryCurValueByID("114");
    }


    @Override
    public Object getNightModeValue() {
        return mDpCamOperatorManager.queryCurValueByID("108");
    }

    @Override
    public Object getFPSValue() {
        return mDpCamOperatorManager.queryCurValueByID("131");
    }

    @Override
    public Object getSDCardStatusValue() {
        // Reads the value last cached for id 110, which requestSDCardStatus asks the device to
        // report again.
        return mDpCamOperatorManager.queryCurValueByID("110");
    }

    @Override
    public Object getDoorBellPicture() {
        // Id 154 is one of the three keys onDpUpdate reports as succeeded even when no operation
        // is pending.
        return mDpCamOperatorManager.queryCurValueByID("154");
    }

    @Override
    public void requestSDCardStorage(OperatorMsgBean bean) {
        bean.setCommandCode("");
        //当前请求命令的id表示需要设置的参数
        bean.setId("109");
        // Storage queries are given a limit of 0, while the status and wireless-wake queries below
        // use 10 * 1000 = 10000.
        bean.setTimeoutLimit(0);
        Log.d(TAG, "DpSDStorage " + bean);
        requestDpValue("109");
    }

    @Override
    public Object getSDCardStorageValue() {
        return mDpCamOperatorManager.queryCurValueByID("109");
    }

    @Override
    public Object getMotionMonitorSeparationValue() {
        return mDpCamOperatorManager.queryCurValueByID("133");
    }

    @Override
    public void requestSDCardStatus(OperatorMsgBean bean) {
        bean.setCommandCode("");
        //当前请求命令的id表示需要设置的参数
        bean.setId("110");
        // The 10000 limit is stored on the bean for whoever tracks the pending id; notifyTimeout
        // is the failure path for it.
        bean.setTimeoutLimit(10 * 1000);
        Log.d(TAG, "DpSDStatus " + bean);
        requestDpValue("110");
    }

    @Override
    public void requestWirelessWakeValue(OperatorMsgBean bean) {
        bean.setCommandCode("");
        //当前请求命令的id表示需要设置的参数
        bean.setId("149");
        // Id 149 is also among the keys onDpUpdate always reports as succeeded, so any report of
        // it completes this request.
        bean.setTimeoutLimit(10 * 1000);
        requestDpValue("149");
    }

    @Override
    public Object getMotionMonitorSensitivityValue() {
        return mDpCamOperatorManager.queryCurValueByID("106");
    }

    @Override
    public Object getRecordModelValue() {
        return mDpCamOperatorManager.queryCurValueByID("151");
    }

    @Override
    public Object getPIR() {
        return mDpCamOperatorManager.queryCurValueByID("152");
    }

    @Override
    public Object getDoorBellRingStatus() {
        return mDpCamOperatorManager.queryCurValueByID("155");
    }

    @Override
    public Object getSoundSensitivityValue() {
        return mDpCamOperatorManager.queryCurValueByID("140");
    }

    @Override
    public Object getWifiSignalValue() {
        // Populated only by requestWifiSignal, since the signal is not a data point the device
        // pushes through onDpUpdate.
        return mDpCamOperatorManager.queryCurValueByID(TransferWifiSignal.ID);
    }

    @Override
    public Object getElectricValue() {
        // Id 145 is reported as succeeded on every update, so listeners learn of new readings
        // without a pending request.
        return mDpCamOperatorManager.queryCurValueByID("145");
    }

    @Override
    public Object getElectricModeValue() {
        return mDpCamOperatorManager.queryCurValueByID("146");
    }

    @Override
    public Object getChimeValue() {
        return mDpCamOperatorManager.queryCurValueByID("165");
    }

    @Override
    public Object getChimeTimeValue() {
        return mDpCamOperatorManager.queryCurValueByID("166");
    }

    @Override
    public Object getElectricLowPowerTipValue() {
        return mDpCamOperatorManager.queryCurValueByID("147");
    }

    @Override
    public Object isWirelessAwake() {
        // Returns the raw cached Object for id 149 rather than a boolean.
        return mDpCamOperatorManager.queryCurValueByID("149");
    }

    @Override
    public boolean isSupportMotionMonitor() {
        return mDpCamOperatorManager.querySupportByID("134");
    }

    @Override
    public boolean isSupportStorage() {
        // Checks the same id 109 as isSupportStorageQuery.
        return mDpCamOperatorManager.querySupportByID("109");
    }

    @Override
    public boolean isSupportTemperatrue() {
        return mDpCamOperatorManager.querySupportByID("142");
    }

    @Override
    public boolean isSupportHumidity() {
        return mDpCamOperatorManager.querySupportByID("143");
    }

    @Override
    public boolean isSupportPTZ() {
        // Only the direction id 119 is checked; the stop id 116 used by stopPtz is not.
        return mDpCamOperatorManager.querySupportByID("119");
    }

    @Override
    public boolean isSupportSleep() {
        return mDpCamOperatorManager.querySupportByID("105");
    }

    @Override
    public boolean isSupportIndicatorLight() {
        return mDpCamOperatorManager.querySupportByID("101");
    }

    @Override
    public boolean isSupportWifi() {
        // Id 137 is only checked here; no setter or getter in this class uses it.
        return mDpCamOperatorManager.querySupportByID("137");
    }

    @Override
    public boolean isSupportMirror() {
        return mDpCamOperatorManager.querySupportByID("103");
    }

    @Override
    public boolean isSupportWaterMark() {
        return mDpCamOperatorManager.querySupportByID("104");
    }

    @Override
    public boolean isSupportWDR() {
        return mDpCamOperatorManager.querySupportByID("107");
    }

    @Override
    public boolean isSupportNightMode() {
        return mDpCamOperatorManager.querySupportByID("108");
    }

    @Override
    public boolean isSupportFPSSet() {
        return mDpCamOperatorManager.querySupportByID("131");
    }

    @Override
    public boolean isSupportCalibration() {
        return mDpCamOperatorManager.querySupportByID("132");
    }

    @Override
    public boolean isSupportStorageQuery() {
        return mDpCamOperatorManager.querySupportByID("109");
    }

    @Override
    public boolean isSupportStorageFormat() {
        return mDpCamOperatorManager.querySupportByID("111");
    }

    @Override
    public boolean isSupportStorageUmount() {
        return mDpCamOperatorManager.querySupportByID("112");
    }

    @Override
    public boolean isSupportMotionMonitorRecord() {
        return mDpCamOperatorManager.querySupportByID("113");
    }

    @Override
    public boolean isSupportMotionMonitorSeparation() {
        return mDpCamOperatorManager.querySupportByID("133");
    }

    @Override
    public boolean isSupportMotionMonitorSensitivity() {
        return mDpCamOperatorManager.querySupportByID("106");
    }

    @Override
    public boolean isSupportSoundCheck() {
        return mDpCamOperatorManager.querySupportByID("139");
    }

    @Override
    public boolean isSupportSoundSensitivity() {
        return mDpCamOperatorManager.querySupportByID("140");
    }

    @Override
    public boolean isSupportBulb() {
        return mDpCamOperatorManager.querySupportByID("138");
    }

    @Override
    public boolean isSupportChime() {
        return mDpCamOperatorManager.querySupportByID("165");
    }

    @Override
    public boolean isSupportChimeTime() {
        return mDpCamOperatorManager.querySupportByID("166");
    }

    @Override
    public boolean isSupportCloudStorage() {
        // Decided from the device attribute bits rather than a data point: bit 0x2000 (bit 13)
        // must be set, so an attribute of 0x2001 gives true and 0x1FFF gives false.
        return (mDeviceBean.getAttribute() & 0x2000) != 0;
    }

    @Override
    public boolean isSupportMotionMonitorAllTimeOpen() {
        return mDpCamOperatorManager.querySupportByID("135");
    }

    @Override
    public boolean isSupportMotionMonitorTimePiece() {
        return mDpCamOperatorManager.querySupportByID("114");
    }


    @Override
    public boolean isSupportSDcardStatus() {
        return mDpCamOperatorManager.querySupportByID("110");
    }

    @Override
    public boolean isSupportElectric() {
        return mDpCamOperatorManager.querySupportByID("145");
    }

    @Override
    public boolean isSupportElectricMode() {
        return mDpCamOperatorManager.querySupportByID("146");
    }

    @Override
    public boolean isSupportElectricLowPowerTip() {
        return mDpCamOperatorManager.querySupportByID("147");
    }

    @Override
    public boolean isSupportWirelessAwake() {
        return mDpCamOperatorManager.querySupportByID("149");
    }

    @Override
    public boolean isSupportSdCardRecordSwitch() {
        return mDpCamOperatorManager.querySupportByID("150");
    }

    @Override
    public boolean isSupportRecordModel() {
        return mDpCamOperatorManager.querySupportByID("151");
    }

    @Override
    public boolean isSupportDuplex() {
        // Id 136 is only checked here, with no setter or getter in this class.
        return mDpCamOperatorManager.querySupportByID("136");
    }

    @Override
    public boolean isSupportElectricLock() {
        return mDpCamOperatorManager.querySupportByID("153");
    }

    @Override
    public boolean isSupportPIR() {
        return mDpCamOperatorManager.querySupportByID("152");
    }

    @Override
    public boolean isSupportDoorBellPicture() {
        return mDpCamOperatorManager.querySupportByID("154");
    }

    @Override
    public boolean isSupportDoorBellRingStatus() {
        return mDpCamOperatorManager.querySupportByID("155");
    }

    @Override
    public boolean isSupportDoorBellRingSoundsSelect() {
        // The same id 156 is written by setDoorBellRingSound and read by getDoorBellRingSounds.
        return mDpCamOperatorManager.querySupportByID("156");
    }

    @Override
    public boolean isSupportMotionTracking() {
        return mDpCamOperatorManager.querySupportByID("161");
    }

    @Override
    public void setDoorBellRingSound(DoorBellRingSoundsMode doorBellRingSoundsMode, OperatorMsgBean bean) {
        dpOperate("156", doorBellRingSoundsMode, bean);
    }

    @Override
    public Object getDoorBellRingSounds() {
        return mDpCamOperatorManager.queryCurValueByID("156");
    }

    @Override
    public void setDoorBellRingVolume(int volume, OperatorMsgBean bean) {
        dpOperate("157", volume, bean);
    }

    @Override
    public Object getDoorBellRingVolume() {
        return mDpCamOperatorManager.queryCurValueByID("157");
    }

    @Override
    public Object getChimeMaxRunTime() {
        // Range maximum for id 166, the same id set by setChimeTimeValue.
        return mDpCamOperatorManager.queryMaxValueByID("166");
    }

    @Override
    public Object getChimeMinRunTIme() {
        return mDpCamOperatorManager.queryMinValueByID("166");
    }

    @Override
    public boolean isSupportDoorBellRingVolume() {
        return mDpCamOperatorManager.querySupportByID("157");
    }

    @Override
    public boolean isSupportRestartDevice() {
        return mDpCamOperatorManager.querySupportByID("162");
    }

    @Override
    public ArrayList<Object> getMotionMonitorSeparationRangeList() {
        // The list comes straight from the manager's range data for id 133.
        return mDpCamOperatorManager.getRangeListByID("133");
    }

    @Override
    public boolean isSupportTocoDeviceVolume() {
        // Id 160 appears only in this support check.
        return mDpCamOperatorManager.querySupportByID("160");
    }

    @Override
    public boolean notifyTimeout(String id) {
        // Reports the id as failed with the fixed code 11012 and message; the returned boolean is
        // whatever notifyFailByID returns for that id.
        return mDpCamOperatorManager.notifyFailByID(id, "11012", "request timeout.");
    }

    @Override
    public ITuyaDevice getTuyaDevice() {
        // Null for a bean-less instance or after onDestroy.
        return mTuyaDevice;
    }

    @Override
    public void onDestroy() {
        // The device handle is released first and set to null so later guarded calls become
        // no-ops; the cached upgrade info is dropped and the OTA instance is released only if one
        // exists.
        mTuyaDevice.onDestroy();
        mTuyaDevice = null;
        mUpgradeInfoBean = null;
        if (tuyaOta != null) {
            tuyaOta.onDestroy();
            tuyaOta = null;
        }
    }
}
