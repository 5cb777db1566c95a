/*
 * Defines what a camera panel model exposes: lifecycle hooks, whether the camera object exists and
 * is connecting, the device's name, ids and online flag, and the SDK provider in use. It also
 * holds the int constants that models, presenters and views share. These are playback and SD card
 * states, a skills-map key, arg values for success and failure, and the message codes posted
 * through a handler. As interface fields they are implicitly public static final, so implementers
 * such as BaseCameraModel use them unqualified.
 */
package com.tuya.smart.camera.factory.base.model;

import com.tuya.smart.camera.camerasdk.CameraSdkProvider;

public interface IPanelModel {
    public void onPause();

    public void onResume();

    public boolean isInitCamera();

    public String getDeviceName();

    public boolean isConnect();

    public CameraSdkProvider getSdkProvider();

    /**
     * BaseCameraModel answers false here when it has no device bean.
     */
    public boolean inOnline();

    public String getDevId();

    public String getProductId();

    public String getUUID();

    /**
     * Playback states. NONE, PLAY and PAUSE run 0 to 2, and OVER is 3.
     */
    int NONE = 0;
    int PLAY = 1;
    int PAUSE = 2;

    int OVER = 3;
    /**
     * SD card states share numbers with the playback states, for example EXIST_SDCARD and PLAY are
     * both 1. A value's meaning therefore depends on which field it is compared against.
     */
    int NO_SDCARD = 5;
    int EXIST_SDCARD = 1;
    int ERROR_SDCARD = 2;
    int FORMARTING_SDCARD = 4;

    /**
     * Key into the device's skills map; BaseCameraModel reads it as an int to choose the SDK
     * provider.
     */
    String P2PTYPE = "p2pType";

    int ARG1_OPERATE_SUCCESS = 0;
    int ARG1_OPERATE_FAIL = 1;

    /**
     * Message codes used as the handler's message type, in the 1999 to 2070 range; they are not
     * listed in numeric order, for example 2016 comes after 2027.
     */
    int MSG_UPDATE_WIFI_SIGNAL_ERROR = 1999;
    int MSG_UPDATE_WIFI_SIGNAL = 2000;
    int MSG_TEMPERATURE_SIGNAL = 2001;
    int MSG_HUMIDITY_SIGNAL = 2002;
    int MSG_TEMEPERATURE_ERROR = 2003;
    int MSG_HUMIDITY_ERROR = 2004;
    int MSG_VIDEO_QUALITY_UPDATE = 2014;
    int MSG_TALK_BACK_VOLUME = 2015;
    int MSG_SCREENSHOT = 2017;
    int MSG_VIDEO_RECORD_FAIL = 2018;
    int MSG_VIDEO_RECORD_BEGIN = 2019;
    int MSG_VIDEO_RECORD_OVER = 2020;
    int MSG_TALK_BACK_FAIL = 2021;
    int MSG_TALK_BACK_BEGIN = 2022;
    int MSG_TALK_BACK_OVER = 2023;
    int MSG_MUTE = 2024;
    int MSG_VIDEO_PLAY = 2025;
    int MSG_VIDEO_PAUSE = 2026;
    int MSG_VIDEO_SEEK = 2027;
    int MSG_VIDEO_QUALITY_SHIFT = 2016;
    int MSG_CONNECT = 2033;
    int MSG_DATA_DATE = 2035;
    int MSG_TIME_COUNT = 2036;
    int MSG_REQUEST_PLAY = 2038;
    int MSG_VIDEO_PLAY_FAIL = 2039;
    int MSG_VIDEO_PLAY_OVER = 2040;
    int MSG_PLAY_MONITOR = 2041;
    int MSG_CAMERA_MOVE = 2042;
    int MSG_GET_CURRENT_BACK_DATA_PLAY_TIME = 2043;
    int MSG_DATA_DATE_BY_DAY_SUCC = 2045;
    int MSG_DATA_DATE_BY_DAY_FAIL = 2046;
    int MSG_UPDATE_ELECTRIC = 2049;
    int MSG_WIRELESS_AWAKE_OPERATE_SUCC = 2050;
    int MSG_WIRELESS_AWAKE_OPERATE_FAIL = 2051;

    int MSG_BULB_OPERATE_SUCC = 2047;
    int MSG_BULB_OPERATE_FAIL = 2048;

    int MSG_FRAME_DATA = 2052;
    int MSG_GET_CAMERAINFO = 2053;
    int MSG_GET_CLARITY = 2054;

    int MSG_VIDEO_RESUME = 2053;
    int MSG_CONTROLBORAD_START_PLAY = 2055;
    int MSG_CONTROLBORAD_STOP_PLAY = 2056;
    int MSG_CONTROLBORAD_REQUEST_DAY = 2057;

    int MSG_REQUEST_WIFI_SIGNAL = 2058;

    int MSG_FORMAT_SDCARD_SUCC = 2059;
    int MSG_SD_STATUS = 2060;
    int MSG_SDCARD_STATUS = 2061;
    int MSG_SD_FROMAT_PERCENT_UPDATE = 2062;
    int MSG_SD_FORMAT = 2063;
    int MSG_CONFIRM_FORMAT = 2064;

    /**
     * Posted by BaseCameraModel after a device update event has reloaded its device bean.
     */
    int MSG_DEVICE_UPDATE = 2070;

}
