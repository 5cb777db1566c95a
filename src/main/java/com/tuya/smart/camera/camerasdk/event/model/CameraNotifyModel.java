/*
 * An immutable message for one camera event. It holds the device id, the ACTION and SUB_ACTION
 * that name what happened, a status, a result object, and the error code and message.
 * BaseDpOperator reports data point answers through CameraEventSender with these same fields, and
 * receivers read them through CameraNotifyEvent.
 */
package com.tuya.smart.camera.camerasdk.event.model;

/**
 * A camera SDK notification: what happened (action, sub action) to which device, with status 1 for
 * success and 2 for failure, the result object or the error.
 */
public class CameraNotifyModel {

    public enum ACTION {
        CONNECT, PREVIEW, PLAYBACK_DATA, FRAME_DATA, MUTE_SET, HD_STATUS, RECORD, SNAP, TALK, SDCARD,
        WIFI_SIGNAL, BULB, DEVICE_REMOVE, DEVICE_UPDATE, FIRMWARE_UPGRADE, CHIME_SIGNAL, CHIME_TIME_SIGNAL,
        PTZ, DP_REPORT
    }

    /**
     * NONE is the sub action when an event needs no further detail; BaseDpOperator uses it by
     * default.
     */
    public enum SUB_ACTION {
        NONE, START, STOP, PAUSE, RESUME, SEEK, OVER, PROGRESS, FORMAT, SDCARD_STATUS, REQUEST_STATUS,
        REQUEST_MONTH_DATE, REQUEST_DAY_DATE, CONTROLBORAD_MUTE, CONTROLBORAD_REQUEST_DAY,
        CONTROLBORAD_START_PLAY, CONTROLBORAD_STOP_PLAY, CONTROLBORAD_STOP_PLAYBACK
    }

    private String devId;
    private ACTION action;
    private SUB_ACTION subAction;
    private int status;
    /**
     * Untyped, so what it holds depends on the action and sub action.
     */
    private Object obj;
    private String errorCode;
    private String errorMsg;

    public CameraNotifyModel(String devId, ACTION action, SUB_ACTION subAction, int status, Object obj, String errorCode, String errorMsg) {
        this.devId = devId;
        this.action = action;
        this.subAction = subAction;
        this.status = status;
        this.obj = obj;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getDevId() {
        return devId;
    }

    public ACTION getAction() {
        return action;
    }

    public SUB_ACTION getSubAction() {
        return subAction;
    }

    public int getStatus() {
        return status;
    }

    public Object getObj() {
        return obj;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
