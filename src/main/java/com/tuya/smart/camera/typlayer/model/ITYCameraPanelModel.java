/*
 * Declares what a camera panel model offers: connecting to and disconnecting from the device, live
 * preview and a monitor view, and playback that is queried by day or month and then started,
 * sought, paused, resumed and stopped. It also covers talk, local recording with a time counter,
 * camera movement, mute and clarity, SD card state and formatting, and temperature, humidity and
 * Wi-Fi signal queries. Many of its requests, including getMuteValue, getVideoClarity and
 * requestCameraInfo, return void, so their results do not come back through the return value.
 */
package com.tuya.smart.camera.typlayer.model;

import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.factory.base.model.IPanelModel;

import java.util.List;
import java.util.Map;

public interface ITYCameraPanelModel extends IPanelModel {

    /**
     * 连接设备
     */
    void connect();

    /**
     * 断开连接
     */
    void disconnect();


    /**
     * 是否支持云台
     */
    boolean isSupportPTZ();

    /**
     * 开始回放
     *
     * @param timePieceBean
     */
    void startPlayback(TimePieceBean timePieceBean);

    /**
     * 是否正在播放
     */
    boolean isPlaying();

    /**
     * 停止录像
     */
    void stopVideoRecord();

    /**
     * 停止对讲
     */
    void stopTalk();

    /**
     * 开始对讲
     */
    void startTalk();

    /**
     * 静音状态
     */
    boolean isMuting();

    /**
     * 开始播放
     */
    void startPlay();

    /**
     * 生成监测视图
     *
     * @param object
     */
    void generateMonitor(Object object);

    /**
     * 停止预览
     */
    void stopPlay();

    /**
     * 摄像机是否在移动
     */
    boolean isCameraMoving();

    /**
     * 按天查询回放数据
     *
     * @param day
     */
    void backDataInquiryByDay(String day);

    /**
     * 获取静音值
     */
    void getMuteValue();

    /**
     * 通讯模式
     */
    int callMode();

    /**
     * 查询湿度
     */
    void queryHumidity();

    /**
     * 请求wifi信号
     */
    void requestWifiSignal();

    /**
     * 停止回放
     */
    void stopPlayback();

    /**
     * 摄像机向指定方向移动
     *
     * @param direction
     */
    void startCameraMove(PTZDirection direction);

    /**
     * 停止摄像机移动
     */
    void stopCameraMove();

    /**
     * 按月初始化查询回放数据
     *
     * @param year
     * @param month
     */
    void backDataInitInquiryByMonth(int year, int month);

    /**
     * 请求摄像机信息
     */
    void requestCameraInfo();

    /**
     * 设置清晰度
     */
    void setVideoClarity();


    /**
     * 设置静音
     */
    void setMuteValue(ICameraP2P.PLAYMODE playModel);

    /**
     * Current play mode, the same PLAYMODE type that setMuteValue takes.
     */
    ICameraP2P.PLAYMODE mode();

    /**
     * 查询温度
     */
    void queryTemperature();

    /**
     * 销毁
     */
    void onDestroy();

    /**
     * Playback time pieces as TimePieceBean objects, the type that startPlayback and seekBackVideo
     * take.
     */
    List<TimePieceBean> getPlaybackDataInDay();

    /**
     * The playback day as a String, the same form that backDataInquiryByDay takes.
     */
    String getCurrentPlaybackDay();

    Map<String, List<String>> getBackDataCache();

    /**
     * 是否讲话
     */
    boolean isTalking();

    /**
     * 获取清晰度
     */
    void getVideoClarity();

    /**
     * seek回放
     *
     * @param timePieceBean
     */
    void seekBackVideo(TimePieceBean timePieceBean);

    /**
     * 录制状态
     */
    boolean isRecording();

    /**
     * 恢复回放
     */
    void playbackResume();

    /**
     * 暂停回放
     */
    void playbackPause();

    /**
     * 回放状态
     */
    int playbackState();

    /**
     * 停止录制计时
     */
    void stopRecordTime();

    /**
     * 增加录制时间计数
     */
    void addRecordTimeCount();

    /**
     * Recording time as text, to be read alongside the counter that addRecordTimeCount and
     * stopRecordTime control according to their own comments.
     */
    String getCurrentRecordTime();

    /**
     * 获取SD卡状态
     */
    int stateSDCard();

    /**
     * Returns void, and format progress has its own request below, which also returns void, so
     * neither call gives back a result directly.
     */
    void formatSDCard();

    void requestSDFormatPercent();
}
