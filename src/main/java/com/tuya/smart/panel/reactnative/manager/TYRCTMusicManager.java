package com.tuya.smart.panel.reactnative.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * RN 模块 "TYRCTMusicManager"：灯随音乐变化前先拿到录音权限，结果回给面板
 */
public class TYRCTMusicManager extends ReactContextBaseJavaModule {

    private static final int REQUEST_RECORD = 0x7102;

    private final Activity mActivity;
    private Callback mPermissionCallback;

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

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_RECORD || mPermissionCallback == null) {
            return;
        }
        mPermissionCallback.invoke(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        mPermissionCallback = null;
    }
}
