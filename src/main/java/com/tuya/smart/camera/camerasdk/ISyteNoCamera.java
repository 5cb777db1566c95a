/*
 * The camera contract the panels work against. It covers the connection life cycle, live preview,
 * audio, local recording and snapshots, SD card playback, pan and tilt, and the device's data
 * point switches such as motion detection, bulb and chime. Queries such as getVideoClarity and
 * queryRecordDaysByMonth return void, so their answers do not come back from the call itself.
 */
package com.tuya.smart.camera.camerasdk;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.mode.ChimeMode;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;

/**
 * A camera as the panels use it: its peer-to-peer video link and its data points.
 */
public interface ISyteNoCamera {
    /**
     * init takes only the device id; createDevice and connect take the P2P id, init string and
     * password, matching the fields CameraInfoBean carries.
     */
    void init(String devId);

    void createDevice(String p2pId, String initString);

    void connect(String p2pId, String password, String localKey);

    void connectPlayback();

    void disconnect();

    boolean isConnecting();

    void generateCameraView(Object view);

    void startPreview();

    void stopPreview();

    /**
     * Mute is read and set for each play mode, with the state given as an int.
     */
    int getMute(ICameraP2P.PLAYMODE playmode);

    void setMute(ICameraP2P.PLAYMODE playmode, int mute);

    void setUnMute(ICameraP2P.PLAYMODE playmode);

    void setVideoClarity(int clarity);

    void getVideoClarity();

    void startAudioTalk();

    void stopAudioTalk();

    boolean isTalking();

    void startRecordLocalMp4(String path, String fileName, Context context);

    void stopRecordLocalMp4();

    boolean isRecording();

    void snapshot(String path, Context context, ICameraP2P.PLAYMODE playmode);

    /**
     * Playback data is looked up month by month and then day by day; startPlayBack takes start,
     * end and play times like those in TimePieceBean.
     */
    void queryRecordDaysByMonth(int year, int month);

    void queryRecordTimeSliceByDay(int year, int month, int day);

    String getDayKey();

    String getMonthKey();

    void startPlayBack(int startTime, int endTime, int playTime);

    void pausePlayBack();

    void resumePlayBack();

    void stopPlayBack();

    boolean isSupportPTZ();

    void startPtz(PTZDirection direction);

    void stopPtz();

    boolean isSupportMotionMonitor();

    boolean isMotionMonitorOpen();

    void enableMovementCheck(boolean open);

    boolean isSupportBulb();

    boolean isBulbOpen();

    void enableBulbSwitch(boolean open);

    boolean isSupportTemperature();

    Object getTemperatureSignalValue();

    boolean isSupportHumidity();

    Object getHumiditySignalValue();

    Object getSDCardStatusValue();

    void formatSdcard();

    void requestFormatStatus();

    void requestWifiSignal();

    boolean isSupportChime();

    boolean isSupportChimeTime();

    Object getChimeValue();

    Object getChimeTimeValue();

    Object getChimeMaxRunTime();

    Object getChimeMinRunTime();

    /**
     * The chime is set as a ChimeMode, while its read side returns a plain Object.
     */
    void setChimeValue(ChimeMode chimeMode);

    void setChimeTimeValue(int value);

    /**
     * SyteNoCameraFactory calls this whenever it drops or replaces the shared camera.
     */
    void onDestroy();
}
