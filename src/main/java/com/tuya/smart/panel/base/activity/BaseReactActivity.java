/*
 * A base activity that hosts a React Native root view. onCreate builds a ReactInstanceManager from
 * subclass hooks (packages, the developer-support flag, and a bundle file or asset), then mounts
 * the main component as the content view. Lifecycle events, activity results, key releases and
 * back presses are forwarded to the manager, and JS hands back presses it does not handle to
 * invokeDefaultOnBackPressed. Without developer support, native-module exceptions go to a handler
 * that logs device details, reports them when the device's UI phase is "release", shows a toast
 * and finishes. setDeviceId must be called for those details to name the device.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.UmengHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import unnamed.ReactActivityHelper;

public abstract class BaseReactActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    @Nullable
    protected ReactInstanceManager mReactInstanceManager;
    protected ReactRootView mReactRootView;
    /**
     * Passed to the builder as the initial lifecycle state.
     */
    protected LifecycleState mLifecycleState = LifecycleState.RESUMED;
    /**
     * True for 200 ms after one R key release; a second R release inside that window reloads JS.
     */
    protected boolean mDoRefresh = false;
    /**
     * Set when a React context is initialized and cleared by the next global layout, so onJsLayout
     * runs once per initialization.
     */
    private boolean isJsInitialized = false;

    private static final String REDBOX_PERMISSION_MESSAGE =
            "Overlay permissions needs to be granted in order for react native apps to run in dev mode";

    /**
     * Used only when getJSBundleFile returns null.
     */
    @Nullable
    protected String getBundleAssetName() {
        return "index.android.bundle";
    }

    /**
     * A non-null file path takes precedence over the asset name in createReactInstanceManager.
     */
    @Nullable
    public String getJSBundleFile() {
        return null;
    }

    protected String getJSMainModuleName() {
        return "index.android";
    }

    /**
     * Passed to startReactApplication as the launch options; null passes none.
     */
    @Nullable
    public Bundle getLaunchOptions() {
        return null;
    }

    private String mDeviceId;

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    /**
     * Installed only when developer support is off.
     */
    private NativeModuleCallExceptionHandler mExceptionHandler = new NativeModuleCallExceptionHandler() {
        @Override
        public void handleException(Exception e) {
            String pid = "null";
            String appRnVersion = "null";
            String phase = "";
            // With no device id or an unknown device, pid and appRnVersion stay the text "null"
            // and phase stays empty, so nothing is reported.
            if (mDeviceId != null && (null != TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceId))) {
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceId);

                pid = bean.getProductId();
                appRnVersion = bean.getAppRnVersion();
                phase = bean.getUiPhase();
            }
            String errorString = "\n phoneModel: " + Build.MODEL
                    + "\n appVersion: " + Wgine.appVersion
                    + "\n appRnVersion: " + appRnVersion
                    + "\n deviceId: " + mDeviceId
                    + "\n pid: " + pid
                    + "\n type: " + e.getClass().toString()
                    + "\n message: " + e.getMessage();

            // release 环境上报crash
            if ("release".equals(phase)) {
                // Reporting happens only for a device whose UI phase is exactly "release"; logging
                // and the toast happen in every case.
                UmengHelper.error(BaseReactActivity.this, new Throwable(errorString));
            }

            L.i("NativeModuleCallException", errorString);

            // runOnUiThread lets the toast show no matter which thread calls the handler.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseReactActivity.this, getString(R.string.ty_device_crash_tips), Toast.LENGTH_LONG).show();
                }
            });
            BaseReactActivity.this.finish();
        }
    };

    /**
     * Uses this activity and mLifecycleState, and adds packages in the order getPackages returns
     * them.
     */
    protected ReactInstanceManager createReactInstanceManager() {
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setJSMainModulePath("index")
                .setCurrentActivity(this)
                .setUseDeveloperSupport(getUseDeveloperSupport())
                .setInitialLifecycleState(mLifecycleState);

        if (!getUseDeveloperSupport()) {
            builder.setNativeModuleCallExceptionHandler(mExceptionHandler);
        }

        for (ReactPackage reactPackage : getPackages()) {
            builder.addPackage(reactPackage);
        }

        String jsBundleFile = getJSBundleFile();
        if (jsBundleFile != null) {
            builder.setJSBundleFile(jsBundleFile);
        } else {
            builder.setBundleAssetName(getBundleAssetName());
        }
        return builder.build();
    }

    public abstract String getMainComponentName();

    public abstract List<ReactPackage> getPackages();

    /**
     * Read in the builder, when choosing the exception handler, and in the overlay check in
     * onCreate.
     */
    public abstract boolean getUseDeveloperSupport();

    /**
     * 子类可以覆盖该方法提供自定义的{@link ReactRootView}.
     */
    protected ReactRootView createRootView() {
        return new ReactRootView(this);
    }

    @Override
    public void initSystemBarColor() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // react native dev 支持android 6.0的覆盖层权限
        if (getUseDeveloperSupport() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without overlay permission in developer mode on API 23+, the activity opens the
            // settings screen, finishes and returns before any React setup. The manager and root
            // view then stay null, which is why the other callbacks check for null.
            if (!Settings.canDrawOverlays(this)) {
                Intent serviceIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                serviceIntent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(serviceIntent);
                Toast.makeText(this, REDBOX_PERMISSION_MESSAGE, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        }

        // Runs before the manager is created, so its effects come before any React setup.
        ReactActivityHelper.onBeforeStart(this);

        mReactInstanceManager = createReactInstanceManager();
        mReactRootView = createRootView();
        // The application is started before the view is attached as the content view.
        mReactRootView.startReactApplication(mReactInstanceManager, getMainComponentName(), getLaunchOptions());
        setContentView(mReactRootView);

        mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext reactContext) {
                isJsInitialized = true;
            }
        });

        // This fires on every layout, and isJsInitialized limits the work to the first layout
        // after each context initialization.
        mReactRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isJsInitialized) {
                    return;
                }

                // Cleared before the timer is scheduled, so further layouts inside the 150 ms
                // schedule nothing more.
                isJsInitialized = false;
                // JS 初始化后的首次布局，延迟 150ms 处理
                Observable.timer(150, TimeUnit.MILLISECONDS)
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long tick) throws Exception {
                                ReactActivityHelper.onJsLayout(BaseReactActivity.this);
                            }
                        });
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The application is unmounted before the root view is detached and the manager destroyed.
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }

        if (mReactInstanceManager != null) {
            mReactInstanceManager.detachRootView(mReactRootView);
            mReactInstanceManager.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the manager, which hands them on to native modules.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean didDoubleTapR = false;
        // Dev keys are handled only while dev support is enabled; Menu consumes the event, while R
        // presses still return super.onKeyUp.
        if (mReactInstanceManager != null && mReactInstanceManager.getDevSupportManager().getDevSupportEnabled()) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                mReactInstanceManager.showDevOptionsDialog();
                return true;
            }

            // R is ignored while an EditText has focus, so typing the letter does not count toward
            // a reload.
            if (keyCode == KeyEvent.KEYCODE_R && !(getCurrentFocus() instanceof EditText)) {
                if (mDoRefresh) {
                    mReactInstanceManager.getDevSupportManager().handleReloadJS();
                    mDoRefresh = false;
                } else {
                    mDoRefresh = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDoRefresh = false;
                        }
                    }, 200);
                }
            }
        }
        return didDoubleTapR || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // JS gets the back press first and calls invokeDefaultOnBackPressed when it does not
        // handle it.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
