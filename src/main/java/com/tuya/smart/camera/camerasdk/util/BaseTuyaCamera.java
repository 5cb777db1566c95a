/*
 * Joins a peer-to-peer player and a DpCamera behind ISyteNoCamera. The constructor picks the
 * player through CameraStrategy and routes its reports to CameraEventSender under this device's
 * id. A request that changes a data point builds an empty OperatorMsgBean, passes it to DpCamera,
 * then keeps it in mPending under its id. DpCamera's listener removes the entry when the device
 * reports that id and says whether one was waiting. Preview, playback, talk and recording calls
 * pass straight to the player. onDestroy tears down the player first, then DpCamera.
 */
package com.tuya.smart.camera.camerasdk.util;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.CameraStrategy;
import com.tuya.smart.camera.camerasdk.ISyteNoCamera;
import com.tuya.smart.camera.camerasdk.bean.OperatorMsgBean;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.ChimeMode;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.operate.dp.DpCamera;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.tutk.OnDelegateCameraListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A camera: the peer-to-peer player of its SDK for video, talk, recording and playback, and
 * DpCamera for its data points. The player's reports and the device's answers to the requests
 * made here go out on the event bus as CameraNotifyModel of this device.
 */
public class BaseTuyaCamera implements ISyteNoCamera {

    /**
     * Told of each dp the device reports: true when it answers a request made here.
     */
    public interface OnOperatorMsgListener {
        /**
         * Returns true only when a request with this id was waiting. Removing the entry means a
         * second report of the same id returns false.
         */
        boolean onClearMsg(String id);
    }

    private final DeviceBean mDeviceBean;
    private final ICameraP2P mPlayer;
    private final DpCamera mDpCamera;
    /**
     * Keyed by the bean's id. A later request with the same id replaces the earlier bean: two
     * formatSdcard calls before any answer leave one entry, and the first report clears it.
     * ConcurrentHashMap lets caller puts and listener removals run without extra locking.
     */
    private final Map<String, OperatorMsgBean> mPending = new ConcurrentHashMap<>();

    public BaseTuyaCamera(CameraSdkProvider provider, DeviceBean deviceBean) {
        mDeviceBean = deviceBean;
        // The provider decides which player implementation CameraStrategy returns.
        mPlayer = CameraStrategy.getCamera(provider);
        // Set before any other method of this camera can run, so the player's reports from connect
        // onward all reach the event bus.
        mPlayer.setOnDelegateCameraListener(new OnDelegateCameraListener() {
            @Override
            public void onCameraNotify(CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, boolean success, Object obj, String errorCode, String errorMsg) {
                // On success the error fields are dropped; on failure obj is dropped.
                if (success) {
                    CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), action, subAction, obj);
                } else {
                    CameraEventSender.sendFailEvent(mDeviceBean.getDevId(), action, subAction, errorCode, errorMsg);
                }
            }
        });
        mDpCamera = new DpCamera(deviceBean, new OnOperatorMsgListener() {
            @Override
            public boolean onClearMsg(String id) {
                // Returns false for an id no request was waiting for, such as a dp the device
                // reports on its own.
                return mPending.remove(id) != null;
            }
        });
    }

    private OperatorMsgBean pending(OperatorMsgBean bean) {
        // A bean whose id is still null after DpCamera's call is not kept, so nothing waits for an
        // answer to it.
        if (bean.getId() != null) {
            mPending.put(bean.getId(), bean);
        }
        return bean;
    }

    @Override
    public void init(String devId) {
    }

    @Override
    public void createDevice(String p2pId, String initString) {
        mPlayer.createDevice(p2pId, initString);
    }

    @Override
    public void connect(String p2pId, String password, String localKey) {
        mPlayer.connect(p2pId, password, localKey);
    }

    @Override
    public void connectPlayback() {
        mPlayer.connectPlayback();
    }

    @Override
    public void disconnect() {
        mPlayer.disconnect();
    }

    @Override
    public boolean isConnecting() {
        return mPlayer.isConnecting();
    }

    @Override
    public void generateCameraView(Object view) {
        mPlayer.generateCameraView(view);
    }

    @Override
    public void startPreview() {
        mPlayer.startPreview();
    }

    @Override
    public void stopPreview() {
        mPlayer.stopPreview();
    }

    @Override
    public int getMute(ICameraP2P.PLAYMODE playmode) {
        return mPlayer.getMute(playmode);
    }

    @Override
    public void setMute(ICameraP2P.PLAYMODE playmode, int mute) {
        mPlayer.setMute(playmode, mute);
    }

    @Override
    public void setUnMute(ICameraP2P.PLAYMODE playmode) {
        mPlayer.setUnMute(playmode);
    }

    @Override
    public void setVideoClarity(int clarity) {
        mPlayer.setVideoClarity(clarity);
    }

    @Override
    public void getVideoClarity() {
        mPlayer.getVideoClarity();
    }

    @Override
    public void startAudioTalk() {
        mPlayer.startAudioTalk();
    }

    @Override
    public void stopAudioTalk() {
        mPlayer.stopAudioTalk();
    }

    @Override
    public boolean isTalking() {
        return mPlayer.isTalking();
    }

    @Override
    public void startRecordLocalMp4(String path, String fileName, Context context) {
        mPlayer.startRecordLocalMp4(path, fileName, context);
    }

    @Override
    public void stopRecordLocalMp4() {
        mPlayer.stopRecordLocalMp4();
    }

    @Override
    public boolean isRecording() {
        return mPlayer.isRecording();
    }

    @Override
    public void snapshot(String path, Context context, ICameraP2P.PLAYMODE playmode) {
        mPlayer.snapshot(path, context, playmode);
    }

    @Override
    public void queryRecordDaysByMonth(int year, int month) {
        mPlayer.queryRecordDaysByMonth(year, month);
    }

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day) {
        mPlayer.queryRecordTimeSliceByDay(year, month, day);
    }

    @Override
    public String getDayKey() {
        return mPlayer.getDayKey();
    }

    @Override
    public String getMonthKey() {
        return mPlayer.getMonthKey();
    }

    @Override
    public void startPlayBack(int startTime, int endTime, int playTime) {
        mPlayer.startPlayBack(startTime, endTime, playTime);
    }

    @Override
    public void pausePlayBack() {
        mPlayer.pausePlayBack();
    }

    @Override
    public void resumePlayBack() {
        mPlayer.resumePlayBack();
    }

    @Override
    public void stopPlayBack() {
        mPlayer.stopPlayBack();
    }

    @Override
    public boolean isSupportPTZ() {
        return mDpCamera.isSupportPTZ();
    }

    @Override
    public void startPtz(PTZDirection direction) {
        mDpCamera.startPtz(direction);
    }

    @Override
    public void stopPtz() {
        mDpCamera.stopPtz();
    }

    @Override
    public boolean isSupportMotionMonitor() {
        return mDpCamera.isSupportMotionMonitor();
    }

    @Override
    public boolean isMotionMonitorOpen() {
        // Checks support first, so a camera without the point gives false without asking DpCamera
        // for the state.
        return mDpCamera.isSupportMotionMonitor() && mDpCamera.isMotionMonitorOpen();
    }

    @Override
    public void enableMovementCheck(boolean open) {
        // The bean starts empty. pending keeps it only if it has an id after DpCamera's call,
        // which is why the call comes first.
        OperatorMsgBean bean = new OperatorMsgBean();
        mDpCamera.enableMovementCheck(open, bean);
        pending(bean);
    }

    @Override
    public boolean isSupportBulb() {
        return mDpCamera.isSupportBulb();
    }

    @Override
    public boolean isBulbOpen() {
        return mDpCamera.isBulbOpen();
    }

    @Override
    public void enableBulbSwitch(boolean open) {
        OperatorMsgBean bean = new OperatorMsgBean();
        mDpCamera.enableBulbSwitch(open, bean);
        pending(bean);
    }

    @Override
    public boolean isSupportTemperature() {
        // Calls DpCamera's method under its own spelling.
        return mDpCamera.isSupportTemperatrue();
    }

    @Override
    public Object getTemperatureSignalValue() {
        return mDpCamera.getTemperatureSignalValue();
    }

    @Override
    public boolean isSupportHumidity() {
        return mDpCamera.isSupportHumidity();
    }

    @Override
    public Object getHumiditySignalValue() {
        return mDpCamera.getHumiditySignalValue();
    }

    @Override
    public Object getSDCardStatusValue() {
        return mDpCamera.getSDCardStatusValue();
    }

    @Override
    public void formatSdcard() {
        OperatorMsgBean bean = new OperatorMsgBean();
        mDpCamera.formatSdcard(bean);
        pending(bean);
    }

    @Override
    public void requestFormatStatus() {
        OperatorMsgBean bean = new OperatorMsgBean();
        // Kept pending the same way as formatSdcard, so a status report can clear it.
        mDpCamera.requestFormatStatus(bean);
        pending(bean);
    }

    @Override
    public void requestWifiSignal() {
        // Unlike the other requests, this bean is not kept pending, so onClearMsg finds nothing
        // for its id.
        mDpCamera.requestWifiSignal(new OperatorMsgBean());
    }

    @Override
    public boolean isSupportChime() {
        return mDpCamera.isSupportChime();
    }

    @Override
    public boolean isSupportChimeTime() {
        return mDpCamera.isSupportChimeTime();
    }

    @Override
    public Object getChimeValue() {
        return mDpCamera.getChimeValue();
    }

    @Override
    public Object getChimeTimeValue() {
        return mDpCamera.getChimeTimeValue();
    }

    @Override
    public Object getChimeMaxRunTime() {
        return mDpCamera.getChimeMaxRunTime();
    }

    @Override
    public Object getChimeMinRunTime() {
        // Maps to DpCamera's getChimeMinRunTIme spelling.
        return mDpCamera.getChimeMinRunTIme();
    }

    @Override
    public void setChimeValue(ChimeMode chimeMode) {
        OperatorMsgBean bean = new OperatorMsgBean();
        mDpCamera.setChimeValue(chimeMode, bean);
        pending(bean);
    }

    @Override
    public void setChimeTimeValue(int value) {
        OperatorMsgBean bean = new OperatorMsgBean();
        mDpCamera.setChimeTimeValue(value, bean);
        pending(bean);
    }

    @Override
    public void onDestroy() {
        // The player goes first, then DpCamera.
        mPlayer.destroyCamera();
        mDpCamera.onDestroy();
    }
}
