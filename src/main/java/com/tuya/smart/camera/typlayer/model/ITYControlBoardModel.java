/*
 * Declares what the control board asks of its model: the preview and playback function lists, live
 * monitoring and playback on a SurfaceView, talk, recording, snapshots, mute, the light, and
 * device figures such as Wi-Fi signal and SD card state. The model holds the play mode through
 * setmMode and getPlaymode, and setUnMute takes a mode of its own. play takes a data string
 * besides the view, while playMonitor takes only the view.
 */
package com.tuya.smart.camera.typlayer.model;

import android.view.SurfaceView;

import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;

import java.util.List;

/**
 * The camera control board's model: its function lists and the camera operations they start.
 */
public interface ITYControlBoardModel {
    List<ControlFuncBean> getPreviewFuncList();

    List<ControlFuncBean> getPlaybackFuncList();

    int callMode();

    void onFuncClick(String id);

    void playMonitor(SurfaceView msurfaceview);

    void stopPlayMonitor();

    void play(SurfaceView msurfaceview, String data);

    void stop();

    void setUnMute(ICameraP2P.PLAYMODE playModel);

    void backDataInquiryByDay(String dayString);

    boolean isRecording();

    void addRecordTimeCount();

    void startTalkBack();

    /** Switches the camera's light to the other state. */
    void switchBulb();

    void stopTalkBack();

    boolean isTalkBacking();

    void stopVideoRecord();

    void snapShoot(String filepath);

    void startVideoRecord(String path, String audioPath);

    void setmMode(ICameraP2P.PLAYMODE mMode);

    ICameraP2P.PLAYMODE getPlaymode();

    String getCurrentRecordTime();

    boolean isMuting();

    void requestWifiSignal();

    int getHeight();

    int getWidth();

    String getDevId();

    int stateSDCard();
}
