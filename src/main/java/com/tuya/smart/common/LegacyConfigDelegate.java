/*
 * Wraps the config built from a NetworkConfigBuilder and places itself as that config's listener,
 * passing each event on to the caller's listener when one exists. The caller's listener is read
 * before the builder is pointed at this object. start, cancel and onDestroy run the base-class
 * step first, then the wrapped config's. On activation success this class also cancels the whole
 * flow, and a Wi-Fi error cancels only the wrapped config.
 */
package com.tuya.smart.common;

import com.tuya.smart.home.sdk.api.config.IConfig;
import com.tuya.smart.home.sdk.api.config.IConnectListener;
import com.tuya.smart.sdk.bean.DeviceBean;

@Deprecated
public class LegacyConfigDelegate extends BaseConfig implements IConfig, IConnectListener {

    private IConfig config;
    private IConnectListener connectListener;

    /**
     * Reading the listener before setConnectListener(this) keeps the caller's listener as the
     * target of forwarded events.
     */
    public LegacyConfigDelegate(NetworkConfigBuilder builder) {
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

    @Override
    public void onWifiError(String errorCode) {
        if (connectListener != null) {
            connectListener.onWifiError(errorCode);
        }
        // Cancels the wrapped config directly; the base-class cancel is not run on this path.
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
        // Records success in the base class, then cancel() runs both the base-class cancel and the
        // wrapped config's cancel, all before the caller's listener is told.
        super.markConfigSuccess();
        cancel();
        if (connectListener != null) {
            connectListener.onActiveSuccess(bean);
        }
    }

    @Override
    public void onActiveError(String errorCode, String errorMessage) {
        // Base-class error handling runs first; the flow is not cancelled on this path.
        super.onActiveError(errorCode, errorMessage);
        if (connectListener != null) {
            connectListener.onActiveError(errorCode, errorMessage);
        }
    }
}
