/*
 * Declares the camera's data point operations: setters that send a new state or mode to the
 * device, requests that ask it to report, getters of current values, and isSupport checks that
 * tell whether the device has each point. Setters and requests take an OperatorMsgBean. In
 * BaseTuyaCamera's calls to DpCamera methods of these signatures, the caller makes an empty bean,
 * passes it in, and then keeps it pending under its id until the device's report clears it.
 * Getters return Object because each point's value type differs, so callers cast after checking
 * support.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.bean.CameraUpgradeInfoBean;
import com.tuya.smart.camera.camerasdk.bean.OperatorMsgBean;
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
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/**
 * The camera's data point operations (settings and queries that go to the device as dps).
 */
public interface ICameraMqtt {
    /**
     * Takes a newer DeviceBean for the operations to read from.
     */
    void updateDevice(DeviceBean deviceBean);

    int getFirewareUpgradePercent();

    /**
     * Turns motion tracking on or off. isMotionTrackingOpen reads the state back, and
     * isSupportMotionTracking tells whether the point exists.
     */
    void enableMotionTrackingSwitch(boolean isOpen, OperatorMsgBean bean);

    boolean isMotionTrackingOpen();

    void formatSdcard(OperatorMsgBean bean);

    void umountSdcard(OperatorMsgBean bean);

    /**
     * Pairs with stopPtz: startPtz takes the direction to move in, and stopPtz takes none.
     */
    void startPtz(PTZDirection ptzDirection);

    void stopPtz();

    CameraUpgradeInfoBean getUpGradeInfo();

    void checkFirmwareVersionUpdate();

    void requestFirmwareUpgradePercent();

    void requestFirmwareUpgrade();

    void requestFormatStatus(OperatorMsgBean bean);

    void requestWifiSignal(OperatorMsgBean bean);

    void enableWirelessWake();

    Object getTemperatureSignalValue();

    Object getHumiditySignalValue();

    void startCalibrate(OperatorMsgBean bean);

    void enableElectricLock(boolean open, OperatorMsgBean bean);

    void enableRestartDevice(boolean open, OperatorMsgBean bean);

    void enableIndicatorLight(boolean open, OperatorMsgBean bean);

    void enableMirror(boolean open, OperatorMsgBean bean);

    void enableWaterMark(boolean open, OperatorMsgBean bean);

    void enableSleep(boolean open, OperatorMsgBean bean);

    void enableMovementCheckRecord(boolean open, OperatorMsgBean bean);

    void enableMovementCheck(boolean open, OperatorMsgBean bean);

    void enableSDCardRecordSwitch(boolean open, OperatorMsgBean bean);

    void enableWDR(boolean open, OperatorMsgBean bean);

    void enableSoundCheck(boolean open, OperatorMsgBean bean);

    void enableBulbSwitch(boolean open, OperatorMsgBean bean);

    /**
     * The mode setters take the SDK's mode enums rather than raw dp values.
     */
    void setIRNightMode(NightStatusMode nightStatusMode, OperatorMsgBean bean);

    void setFPS(FPSMode fpsMode, OperatorMsgBean bean);

    void setSoundSensitivity(SoundSensitivityMode soundSensitivityMode, OperatorMsgBean bean);

    void setMotionMonitorSensitivityMode(MotionMonitorSensitivityMode motionMonitorSensitivityMode, OperatorMsgBean bean);

    void setRecodeMode(RecordMode recordMode, OperatorMsgBean bean);

    /**
     * The separation and time piece values are passed as Strings, unlike the enum modes.
     */
    void setMotionMonitorSeparation(String value, OperatorMsgBean bean);

    void setMotionMonitorTimePiece(String motionMonitorTimePieceMode, OperatorMsgBean bean);

    /**
     * Switches all-day motion monitoring. isMotionMonitorAllTimeOpen reads it back.
     */
    void setMotionMonitorAllTime(boolean b, OperatorMsgBean bean);

    /**
     * Takes the low-power tip level as an int. getMinElectricTip and getMaxElectricTip return
     * Objects, so check their type before comparing them with it.
     */
    void setElectricLowPowerTipValue(int leve, OperatorMsgBean bean);

    void setChimeValue(ChimeMode chimeMode, OperatorMsgBean bean);

    /**
     * Takes the run time as an int. getChimeMinRunTIme and getChimeMaxRunTime return Objects, not
     * ints.
     */
    void setChimeTimeValue(int value, OperatorMsgBean bean);

    void setPIR(PIRMode pirMode, OperatorMsgBean bean);

    void setDoorBellRingExistStatus(DoorBellRingMode doorBellRingMode, OperatorMsgBean bean);

    /**
     * Both bounds come back untyped; a caller that compares them as numbers must cast them first.
     */
    Object getMinElectricTip();

    Object getMaxElectricTip();

    boolean isElectricLock();

    boolean isMirrorEnable();

    boolean isMotionMonitorOpen();

    boolean isSDCardRecordSwitch();

    boolean isSleepOpen();

    boolean isIndicatorLightOpen();

    boolean isWaterMarkOpen();

    boolean isWDROpen();

    boolean isSoundCheckOpen();

    boolean isMotionMonitorRecordOpen();

    boolean isBulbOpen();

    boolean isMotionMonitorAllTimeOpen();

    /**
     * The only value getter typed as String; the others return Object.
     */
    String getMotionMonitorTimePieceValue();

    Object getNightModeValue();

    Object getFPSValue();

    Object getSDCardStatusValue();

    Object getDoorBellPicture();

    void requestSDCardStorage(OperatorMsgBean bean);

    Object getSDCardStorageValue();

    Object getMotionMonitorSeparationValue();

    void requestSDCardStatus(OperatorMsgBean bean);

    void requestWirelessWakeValue(OperatorMsgBean bean);

    Object getMotionMonitorSensitivityValue();

    Object getRecordModelValue();

    Object getPIR();

    Object getDoorBellRingStatus();

    Object getSoundSensitivityValue();

    Object getWifiSignalValue();

    Object getElectricValue();

    Object getElectricModeValue();

    Object getChimeValue();

    Object getChimeTimeValue();

    Object getElectricLowPowerTipValue();

    /**
     * isWirelessAwake returns an Object, not a boolean, unlike the other is* methods.
     */
    Object isWirelessAwake();

    /**
     * Each isSupport method tells whether the device has that data point.
     * BaseTuyaCamera.isMotionMonitorOpen checks support before it reads the state.
     */
    boolean isSupportMotionMonitor();

    boolean isSupportStorage();

    /**
     * Keeps this spelling; BaseTuyaCamera.isSupportTemperature calls the DpCamera method of this
     * name.
     */
    boolean isSupportTemperatrue();

    boolean isSupportHumidity();

    boolean isSupportPTZ();

    boolean isSupportSleep();

    boolean isSupportIndicatorLight();

    boolean isSupportWifi();

    boolean isSupportMirror();

    boolean isSupportWaterMark();

    boolean isSupportWDR();

    boolean isSupportNightMode();

    boolean isSupportFPSSet();

    boolean isSupportCalibration();

    boolean isSupportStorageQuery();

    boolean isSupportStorageFormat();

    boolean isSupportStorageUmount();

    boolean isSupportMotionMonitorRecord();

    boolean isSupportMotionMonitorSeparation();

    boolean isSupportMotionMonitorSensitivity();

    boolean isSupportSoundCheck();

    boolean isSupportSoundSensitivity();

    boolean isSupportBulb();

    boolean isSupportChime();

    boolean isSupportChimeTime();

    boolean isSupportCloudStorage();

    boolean isSupportMotionMonitorAllTimeOpen();

    boolean isSupportMotionMonitorTimePiece();

    boolean isSupportSDcardStatus();

    boolean isSupportElectric();

    boolean isSupportElectricMode();

    boolean isSupportElectricLowPowerTip();

    boolean isSupportWirelessAwake();

    boolean isSupportSdCardRecordSwitch();

    boolean isSupportRecordModel();

    boolean isSupportDuplex();

    boolean isSupportElectricLock();

    boolean isSupportPIR();

    boolean isSupportDoorBellPicture();

    boolean isSupportDoorBellRingStatus();

    boolean isSupportDoorBellRingSoundsSelect();

    boolean isSupportMotionTracking();

    /**
     * The ring sound is set from a DoorBellRingSoundsMode; its volume is set as an int.
     */
    void setDoorBellRingSound(DoorBellRingSoundsMode doorBellRingSoundsMode, OperatorMsgBean bean);

    Object getDoorBellRingSounds();

    void setDoorBellRingVolume(int volume, OperatorMsgBean bean);

    Object getDoorBellRingVolume();

    Object getChimeMaxRunTime();

    /**
     * Keeps this spelling; BaseTuyaCamera.getChimeMinRunTime calls the DpCamera method of this
     * name.
     */
    Object getChimeMinRunTIme();

    boolean isSupportDoorBellRingVolume();

    boolean isSupportRestartDevice();

    /**
     * Gives the motion monitor separation's allowed values as a list of Objects, in whatever type
     * the point uses.
     */
    ArrayList<Object> getMotionMonitorSeparationRangeList();

    boolean isSupportTocoDeviceVolume();

    /**
     * Takes a dp id as a String, like the id-based notify methods of DpCamOperatorManager.
     */
    boolean notifyTimeout(String id);

    ITuyaDevice getTuyaDevice();

    /**
     * BaseTuyaCamera calls DpCamera's onDestroy only after it has destroyed the player.
     */
    void onDestroy();
}
