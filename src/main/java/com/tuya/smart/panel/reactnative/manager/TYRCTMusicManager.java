/*
 * Exposes the microphone side of music-driven lighting to React Native: a record permission check,
 * a recorder that turns sound into colors sent as events, and a volume meter. Each recorder is
 * made lazily on its first start and reused by later start, pause and stop calls. The permission
 * request stores its callback until the activity's result is passed to onRequestPermissionsResult.
 * When the bridge is torn down, the color recorder is detached, released and dropped, and volume
 * sampling is stopped.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.panel.base.listener.IMusicRgbListener;

import unnamed.AudioVolumeRecorder;
import unnamed.DataConverter;
import unnamed.MusicRecorderManager;

/**
 * RN 模块 "TYRCTMusicManager"：灯随音乐——录音权限、音乐算出的颜色、麦克风音量
 */
public class TYRCTMusicManager extends ReactContextBaseJavaModule {

    /**
     * Distinct from the panel module's request code, so each module answers only its own
     * permission result.
     */
    private static final int REQUEST_RECORD = 0x7102;

    private final Activity mActivity;
    /**
     * Held only between requesting the permission and receiving the result, then cleared.
     */
    private Callback mPermissionCallback;
    private MusicRecorderManager mMusicRecorder;
    private AudioVolumeRecorder mVolumeRecorder;

    public TYRCTMusicManager(ReactApplicationContext reactContext, Activity activity) {
        super(reactContext);
        mActivity = activity;
    }

    @Override
    public String getName() {
        return "TYRCTMusicManager";
    }

    /**
     * 已有录音权限时直接回 true，否则向用户申请
     */
    @ReactMethod
    public void requestRecordPermission(Callback callback) {
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            callback.invoke(true);
            return;
        }
        mPermissionCallback = callback;
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD);
    }

    /**
     * 开始灯随音乐：麦克风声音算出的颜色以 "musicRgbChange" 事件（{red, green, blue, brightness}）
     * 发给面板，面板再下发 dp
     */
    @ReactMethod
    public void startMusicRecord() {
        // The listener is attached only once, when the recorder is created; later calls just
        // resume recording.
        if (mMusicRecorder == null) {
            mMusicRecorder = new MusicRecorderManager();
            mMusicRecorder.setRgbListener(new IMusicRgbListener() {
                @Override
                public void onRgbChange(int red, int green, int blue, int brightness) {
                    WritableMap color = Arguments.createMap();
                    color.putInt("red", red);
                    color.putInt("green", green);
                    color.putInt("blue", blue);
                    color.putInt("brightness", brightness);
                    DataConverter.sendEvent(getReactApplicationContext(), "musicRgbChange", color);
                }
            });
        }
        mMusicRecorder.resumeRecord();
    }

    @ReactMethod
    public void pauseMusicRecord() {
        if (mMusicRecorder != null) {
            mMusicRecorder.pauseRecord();
        }
    }

    /**
     * 麦克风音量每 100ms 以 "audioRecorderChange" 事件（{volume}）发给面板
     */
    @ReactMethod
    public void startAudioVolume() {
        if (mVolumeRecorder == null) {
            mVolumeRecorder = new AudioVolumeRecorder();
        }
        // Started on every call, reusing the same recorder object.
        mVolumeRecorder.start(getReactApplicationContext());
    }

    @ReactMethod
    public void stopAudioVolume() {
        if (mVolumeRecorder != null) {
            mVolumeRecorder.stop();
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        if (mMusicRecorder != null) {
            mMusicRecorder.clearRgbListener();
            // The listener is cleared before release so no more color events are sent; setting the
            // field to null lets a later start build a new recorder.
            mMusicRecorder.releaseRecord();
            mMusicRecorder = null;
        }
        stopAudioVolume();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_RECORD || mPermissionCallback == null) {
            return;
        }
        // Granted only if the first result is PERMISSION_GRANTED; an empty result array, as after
        // a cancelled dialog, counts as denied.
        mPermissionCallback.invoke(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        mPermissionCallback = null;
    }
}
