/*
 * Wraps the config built from an ApConfigBuilder3 and puts itself between that config and the
 * caller's listener. The constructor reads the caller's listener, then makes this object the
 * config's listener. Each event is passed on when a listener exists, and some events also update
 * base-class state. start, cancel and onDestroy run the base-class step first, then the wrapped
 * config's.
 */
package com.tuya.smart.common;

import com.tuya.smart.home.sdk.api.config.IConfig;
import com.tuya.smart.home.sdk.api.config.IConnectListener;
import com.tuya.smart.sdk.bean.DeviceBean;

public class ConfigDelegate extends BaseConfig implements IConfig, IConnectListener {

    private IConfig config;
    private IConnectListener connectListener;

    /**
     * The caller's listener is read before setConnectListener(this), so the wrapped config reports
     * here and this class forwards on.
     */
    public ConfigDelegate(ApConfigBuilder3 builder) {
        super.setTimeOut(builder.getTimeOut());
        connectListener = builder.getConnectListener();
        config = builder.setConnectListener(this).buildConfig();

    }

    @Deprecated
    public void startConfig() {
        config.start();
    }

    @Deprecated
    public void cancelConfig() {
        config.cancel();
    }

    @Override
    public void start() {
        super.start();
        // Goes through the deprecated startConfig, so both entry points start the wrapped config
        // the same way.
        startConfig();
    }

    @Override
    public void cancel() {
        super.cancel();
        cancelConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        config.onDestroy();
    }

    @Override
    public void onConfigStart() {
        if (connectListener != null) {
            connectListener.onConfigStart();
        }
    }

    @Override
    public void onConfigEnd() {
        if (connectListener != null) {
            connectListener.onConfigEnd();
        }
    }

    /**
     * After a Wi-Fi error the wrapped config is cancelled directly, without the base-class cancel
     * that cancel() would add.
     */
    @Override
    public void onWifiError(String errorCode) {
        if (connectListener != null) {
            connectListener.onWifiError(errorCode);
        }
        config.cancel();
    }

    @Override
    public void onDeviceFind(String gwDevId) {
        if (connectListener != null) {
            connectListener.onDeviceFind(gwDevId);
        }
    }

    @Override
    public void onDeviceBindSuccess(DeviceBean response) {
        if (connectListener != null) {
            connectListener.onDeviceBindSuccess(response);
        }
    }

    @Override
    public void onActiveSuccess(DeviceBean bean) {
        // Marks activation success in the base class before the caller's listener runs; the config
        // is not cancelled here.
        super.markActiveSuccess();
        if (connectListener != null) {
            connectListener.onActiveSuccess(bean);
        }
    }

    @Override
    public void onActiveError(String errorCode, String errorMessage) {
        // Base-class error handling runs before the listener is told.
        super.onActiveError(errorCode, errorMessage);
        if (connectListener != null) {
            connectListener.onActiveError(errorCode, errorMessage);
        }
    }
}
