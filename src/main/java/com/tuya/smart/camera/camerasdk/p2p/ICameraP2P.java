/*
 * Declares the contract a camera backend implements, parameterized by the type of view or monitor
 * object it receives. The operations fall into live preview, cloud-stored playback and SD-card
 * playback groups. Callers pass a PLAYMODE to pick which stream a mute or snapshot call applies
 * to, and exchange resolution and speaker state as the int constants declared here. Several query
 * methods return void, so anything they produce reaches the caller outside their return value, for
 * example through the listener set with setOnDelegateCameraListener.
 */
package com.tuya.smart.camera.camerasdk.p2p;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.tutk.OnDelegateCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;

public interface ICameraP2P<T> {

    /**
     * call this to init player.
     * @param mTuyaMonitor
     */
    void init( T mTuyaMonitor);

    enum PLAYMODE {
        //直播
        LIVE(0),
        //回放
        PLAYBACK(1),
        //云录像
        CLOUD(2);
        /**
         * The numeric code for each mode is LIVE 0, PLAYBACK 1 and CLOUD 2, read back through
         * getValue.
         */
        int value;

        PLAYMODE(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * 根据参数生成 CameraView
     * @param tyCameraView
     */
    void generateCameraView(T tyCameraView);

    /**
     * 生成绑定云服务的  视图
     * @param view
     */
    void generateCloudCameraView(T view);

    /**
     * 销毁当前使用的 view
     */
    void destroyCameraView();

    /**
     *发送指令 检查设备状态
     * @param devId
     */
    int checkDeviceOnline(String devId);

    /**
     * Interface fields are implicitly public static final. Clarity values go to setVideoClarity,
     * and mute values go to setMute and come back from getMute.
     */
    int HD = 4;//高清
    int STANDEND = 2;//标清
    int UNMUTE = 0;//扬声器打开
    int MUTE = 1;//扬声器关闭

    /**
     * 返回扬声器当前状态
     * @param playmode
     * @return
     */
    int getMute(PLAYMODE playmode);

    /**
     * 设置分辨率
     * @param clarity
     */
    void setVideoClarity(int clarity);

    /**
     *  获取当前分辨率
     */
    void getVideoClarity();


    /**
     * 返回connected 状态
     * @return
     */
    boolean isConnecting();

    /**
     * 返回现音频状态
     * @return
     */
    boolean isTalking();

    /*****************************************Preview Class Operate****************************************/


    void startPreview();

    int startRecordLocalMp4WithoutAudio(String filepath, String filename, Context context);


    void startAudioTalk();

    int stopAudioTalk();

    int snapshot(String fileUrl, Context context, PLAYMODE rtspMode);

    int startRecordLocalMp4(String filepath, String filename, Context context);

    boolean isRecording();

    void setMute(PLAYMODE modetype, int muteType);


    void setUnMute(PLAYMODE modeType);

    int stopRecordLocalMp4();

    void disconnect();

    int stopPreview();

    void createDevice(String devId, String psk);

    /**
     * Varargs, so it accepts zero, one or several device ids in one call.
     */
    void connect(String... devIds);

    void destroyCamera();

    /*****************************************CloudBackup Class Operate****************************************/
    void playCloudDataWithStartTime(long startTime, long endTime, String accessId, String accessToken, OperationCallBack failCallBack, OperationCallBack successCallBack);

    void queryRecordDaysByMonth(int year, int month);

    void queryRecordTimeSliceByDay(int year, int month, int day);

    void setOnDelegateCameraListener(OnDelegateCameraListener mOnDelegateCameraListener);

    int startCloudRecordLocalMP4(String fileUrl, String path, Context context);

    int stopCloudRecordLocalMP4();

    /*****************************************SDCard Class Operate****************************************/
    String getDayKey();

    String getMonthKey();

    /**
     * Arguments come in day, month, year order, the reverse of the record query methods.
     */
    void startPlayBack(int day, int month, int year);

    void pausePlayBack();

    void resumePlayBack();

    void stopPlayBack();

    int pausePlayCloudVideo();

    int resumePlayCloudVideo();

    int stopPlayCloudVideo();

    void connectPlayback();

    int configCloudDataTags(String tag);
}
