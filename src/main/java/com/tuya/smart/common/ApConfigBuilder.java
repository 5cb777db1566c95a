/*
 * Adds the AP listener and the device id to NetworkConfigBuilder. Setters return the builder so
 * calls chain before one of the build methods. Both products keep a reference to this builder
 * rather than a copy of its values; ApConfigTask reads ssid, password and token only when its
 * start runs.
 */
package com.tuya.smart.common;

import android.content.Context;

import com.tuya.smart.home.sdk.api.config.IApConnectListener;

/**
 * AP（设备热点）配网的参数：Wi-Fi 名称、密码、token 和超时（NetworkConfigBuilder），AP 配网的监听和
 * 要激活的设备 id。buildApConfig 建下发任务，buildActivator 建局域网搜索和绑定，两者都拿这个 builder。
 */
public class ApConfigBuilder extends NetworkConfigBuilder {

    private IApConnectListener apConnectListener;

    private String activeDeviceId;

    public ApConfigBuilder(Context context) {
        super(context);
    }

    public IApConnectListener getApConnectListener() {
        return apConnectListener;
    }

    /**
     * 与 getApConnectListener 相同，ApConfigActivator 用这个名字取
     */
    public IApConnectListener getListener() {
        return apConnectListener;
    }

    public ApConfigBuilder setApConnectListener(IApConnectListener apConnectListener) {
        this.apConnectListener = apConnectListener;
        return this;
    }

    public String getActiveDeviceId() {
        return activeDeviceId;
    }

    public ApConfigBuilder setActiveDeviceId(String activeDeviceId) {
        this.activeDeviceId = activeDeviceId;
        return this;
    }

    /**
     * Each call makes a new task; tasks built from one builder share its values.
     */
    public ApConfigTask buildApConfig() {
        return new ApConfigTask(this);
    }

    public ApConfigActivator buildActivator() {
        return new ApConfigActivator(this);
    }
}
