/*
 * Hosts a React Native panel for a device or group in one activity. onCreate picks a
 * PanelLaunchPresenter by device kind, makes the PanelActivityPackage, and then starts the JS
 * bundle found under uiPath with that presenter's launch options. mReactInstanceManager stays null
 * when no bundle file exists outside debug mode, so every lifecycle, result and back-press method
 * checks it first. mPanelPackage and mLaunchPresenter are always created before that early exit,
 * so they are used without checks.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.reactnative.presenter.TYRCTCameraPresnter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.base.activity.BaseActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseDevicePresenter2;
import unnamed.BlueMeshBusiness;
import unnamed.GroupPanelPresenter2;
import unnamed.PanelActivityPackage;
import unnamed.PanelLaunchPresenter;

/**
 * 设备 / 群组的 React Native 面板（路由 "panel_rn"）：extras gwId、devId、uiPath（面板目录，
 * 内有 index.android.bundle）、extra_group_id、debug。面板的原生部分是 PanelActivityPackage，
 * 启动参数（devInfo）由 BaseDevicePresenter2 / GroupPanelPresenter2（蓝牙 mesh 的由 BlueMeshBusiness）给出。
 */
public class TYRCTSmartPanelActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    private static final String TAG = "TYRCTSmartPanelActivity";
    private static final String BUNDLE_NAME = "index.android.bundle";

    /**
     * Null until onCreate gets past the bundle-file check; a null value means no JS runs on this
     * page.
     */
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    private PanelActivityPackage mPanelPackage;
    private PanelLaunchPresenter mLaunchPresenter;
    private String mDevId;

    /**
     * Installed only for non-debug builds of the instance manager; a native module exception shows
     * a toast and closes the panel instead of propagating.
     */
    private final NativeModuleCallExceptionHandler mExceptionHandler = new NativeModuleCallExceptionHandler() {
        @Override
        public void handleException(Exception e) {
            L.e(TAG, "native module exception: " + e);
            Toast.makeText(TYRCTSmartPanelActivity.this, R.string.ty_device_crash_tips, Toast.LENGTH_LONG).show();
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mDevId = intent.getStringExtra("devId");
        // Defaults to -1 when the extra is absent, so the groupId > 0 test below is false for
        // plain device panels.
        long groupId = intent.getLongExtra("extra_group_id", -1);
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // 蓝牙 mesh 设备和 mesh 群组（经其中一台设备打开）的启动参数由 mesh 模块给出
        if (deviceBean != null && deviceBean.isBleMesh()) {
            mLaunchPresenter = BlueMeshBusiness.getTyRctMeshPresenter(this, mDevId);
        } else if (groupId > 0) {
            mLaunchPresenter = new GroupPanelPresenter2(this, String.valueOf(groupId));
        } else if (deviceBean != null && deviceBean.getProductBean() != null
                && "sp".equals(deviceBean.getProductBean().getCategory())) {
            // 摄像机的 RN 面板（路由 "rn_camera_panel"）
            mLaunchPresenter = new TYRCTCameraPresnter(this, mDevId);
        } else {
            mLaunchPresenter = new BaseDevicePresenter2(this, mDevId);
        }
        // Must exist before createReactInstanceManager, because getPackages hands this instance to
        // the builder.
        mPanelPackage = new PanelActivityPackage(this, mDevId);

        mReactRootView = new ReactRootView(this);
        setContentView(mReactRootView);

        String bundleFile = getJSBundleFile();
        // In debug mode the file check is skipped; the bundle may then be missing or null and is
        // loaded with developer support instead.
        boolean debug = intent.getBooleanExtra("debug", false);
        // 面板资源不在（缓存被清）时不启动 JS，页面留空并提示
        if (!debug && (bundleFile == null || !new File(bundleFile).isFile())) {
            L.e(TAG, "no panel bundle: " + bundleFile);
            Toast.makeText(this, R.string.ty_device_crash_tips, Toast.LENGTH_SHORT).show();
            // Returning here leaves mReactInstanceManager null and the root view empty; the page
            // stays open until the user leaves it.
            return;
        }
        mReactInstanceManager = createReactInstanceManager(bundleFile, debug);
        // The launch options from the chosen presenter become the initial props of the
        // "TuyaRCTApp" component.
        mReactRootView.startReactApplication(mReactInstanceManager, getMainComponentName(), mLaunchPresenter.getLaunchOptions());
    }

    private ReactInstanceManager createReactInstanceManager(String bundleFile, boolean debug) {
        ReactInstanceManager.Builder builder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setJSMainModuleName("index.android")
                .setUseDeveloperSupport(debug)
                .setInitialLifecycleState(LifecycleState.RESUMED);
        if (!debug) {
            builder.setNativeModuleCallExceptionHandler(mExceptionHandler);
        }
        for (ReactPackage reactPackage : getPackages()) {
            builder.addPackage(reactPackage);
        }
        // A null path (no uiPath, debug only) leaves the builder without a bundle file.
        if (bundleFile != null) {
            builder.setJSBundleFile(bundleFile);
        }
        return builder.build();
    }

    public String getMainComponentName() {
        return "TuyaRCTApp";
    }

    public String getJSBundleFile() {
        String uiPath = getIntent().getStringExtra("uiPath");
        // Joins uiPath and the bundle name: "/data/panel" gives
        // "/data/panel/index.android.bundle"; a missing or empty uiPath gives null.
        return TextUtils.isEmpty(uiPath) ? null : uiPath + File.separator + BUNDLE_NAME;
    }

    /**
     * RN 自带的模块和面板的原生包
     */
    public List<ReactPackage> getPackages() {
        // Called from createReactInstanceManager in onCreate; mPanelPackage is non-null there only
        // because it is assigned earlier in onCreate.
        return Arrays.asList(new MainReactPackage(), mPanelPackage);
    }

    public PanelActivityPackage getPanelPackage() {
        return mPanelPackage;
    }

    public ReactContext getReactContext() {
        // Null both when no manager was built and when the manager has no context yet.
        return mReactInstanceManager == null ? null : mReactInstanceManager.getCurrentReactContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onResume(this, this);
        }
        mPanelPackage.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onPause();
        }
        mPanelPackage.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.detachRootView(mReactRootView);
            // The root view is detached before the manager is destroyed.
            mReactInstanceManager.onDestroy();
        }
        mPanelPackage.onDestroy();
        // Both run even when the JS never started, since both objects are made before the bundle
        // check.
        mLaunchPresenter.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPanelPackage.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        if (mReactInstanceManager != null) {
            // React Native gets the back press first and calls invokeDefaultOnBackPressed below
            // when JS does not consume it.
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Goes straight to the superclass; calling this class's onBackPressed here would send the
        // press back to React Native again.
        super.onBackPressed();
    }
}
