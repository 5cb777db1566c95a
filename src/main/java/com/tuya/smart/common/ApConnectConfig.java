/*
 * Runs an AP-mode device configuration and then activates the device it finds, reporting each step
 * to the caller's listener from the builder. The constructor installs this object as the listener
 * of an AP config task and, when an active device id is given, of a second activator. It also
 * creates an ApConnectManager whose callbacks feed back into this class. When the AP task reports
 * a connected device, onDeviceConnect passes it to that manager for activation. Lifecycle calls
 * fan out from the base class to every part that exists.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.api.config.IApConnectListener;
import com.tuya.smart.home.sdk.api.config.IConfig;
import com.tuya.smart.home.sdk.api.config.IConnectListener;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * AP连接封装
 */
@Deprecated
public class ApConnectConfig extends BaseConfig implements IApConnectListener, IConfig {
    private static final String LOG_TAG = "SyteNoApConnect";


    /**
     * Built by the builder with this object as its listener, so its callbacks arrive in the
     * methods below.
     */
    private ApConfigTask apConfig;
    /**
     * Null unless the builder supplied an active device id; every lifecycle method checks for null
     * before using it.
     */
    private ApConfigActivator secondaryConfig;
    private final ApConfigBuilder builder;
    private ApConnectManager connectHelper;
    private IApConnectListener apListener;
    private String activeDeviceId;

    /**
     * The caller's listener is read before setApConnectListener(this) is called on the builder, so
     * it is kept apart from this object and events are not looped back here.
     */
    public ApConnectConfig(ApConfigBuilder builder) {
        this.builder = builder;
        super.setTimeOut(builder.getTimeOut());
        apListener = builder.getApConnectListener();
        apConfig = builder.setApConnectListener(this).buildApConfig();
        if (builder.getActiveDeviceId() != null) {
            secondaryConfig = builder.setApConnectListener(this).buildActivator();
        }

        initConnector();
        activeDeviceId = builder.getActiveDeviceId();
    }

    private void initConnector() {
        // Only bind success, activation success and activation error are passed on; start, end,
        // Wi-Fi error and device-found callbacks from the manager are dropped here.
        connectHelper = new ApConnectManager(builder.getContext(), new IConnectListener() {
            @Override
            public void onConfigStart() {

            }

            @Override
            public void onConfigEnd() {

            }

            @Override
            public void onWifiError(String errorCode) {

            }


            @Override
            public void onDeviceFind(String gwDevId) {

            }

            @Override
            public void onDeviceBindSuccess(DeviceBean response) {
                // Goes through this class's own methods rather than straight to apListener, so the
                // base-class bookkeeping in onActiveSuccess and onActiveError also runs for events
                // from the manager.
                ApConnectConfig.this.onDeviceBindSuccess(response);
            }

            @Override
            public void onActiveSuccess(DeviceBean bean) {
                ApConnectConfig.this.onActiveSuccess(bean);
            }

            @Override
            public void onActiveError(String errorCode, String error) {
                ApConnectConfig.this.onActiveError(errorCode, error);
            }
        });
    }


    @Override
    public void start() {
        super.start();
        apConfig.start();
        if (secondaryConfig != null)
            secondaryConfig.start();
    }

    @Override
    public void cancel() {
        super.cancel();
        apConfig.cancel();
        if (secondaryConfig != null)
            secondaryConfig.cancel();
        // The manager is stopped here although start() never starts it; it only begins work when
        // onDeviceConnect calls activate.
        connectHelper.stop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        apConfig.onDestroy();
        if (secondaryConfig != null)
            secondaryConfig.onDestroy();
        connectHelper.onDestroy();
    }

    @Override
    public void onDeviceConnect(String devId) {
        if (apListener != null)
            apListener.onDeviceConnect(devId);
        // Describes the connected device as an AP, new-version gateway with the id from the
        // callback; activeDeviceId may be null when the builder gave none.
        GatewayItem deviceBean = new GatewayItem();
        deviceBean.setGwId(devId);
        deviceBean.setAp(true);
        deviceBean.setNewVersion(true);
        connectHelper.activate(deviceBean, activeDeviceId);
    }

    @Override
    public void onDeviceDisconnect(String devId) {
        if (apListener != null)
            apListener.onDeviceDisconnect(devId);
    }

    @Override
    public void onConfigSuccess() {
        // Sends a server log entry keyed by the active device id before the caller hears of
        // success.
        L.logServer("wifi_config_ap", LogDataHelper.build("active_device", activeDeviceId));
        if (apListener != null)
            apListener.onConfigSuccess();
    }

    @Override
    public void onConfigError(int error) {
        if (apListener != null)
            apListener.onConfigError(error);
    }

    @Override
    public void onActiveCommandError(int error) {
        if (apListener != null)
            apListener.onActiveCommandError(error);
    }

    @Override
    public void onActiveCommandSuccess() {
        if (apListener != null)
            apListener.onActiveCommandSuccess();
    }

    @Override
    public void onActiveSuccess(DeviceBean bean) {
        // Records success in the base class before the listener runs, so base-class state is
        // already final when the caller reacts.
        super.markConfigSuccess();
        if (apListener != null)
            apListener.onActiveSuccess(bean);
    }

    @Override
    public void onDeviceBindSuccess(DeviceBean response) {
        if (apListener != null)
            apListener.onDeviceBindSuccess(response);
    }

    @Override
    public void onActiveError(String errorCode, String error) {
        // The base class handles the error first, then the caller is told.
        super.onActiveError(errorCode, error);
        if (apListener != null)
            apListener.onActiveError(errorCode, error);
    }
}
