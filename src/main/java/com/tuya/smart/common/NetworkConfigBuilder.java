/*
 * Collects settings for a network configuration run (SSID, password, listener, token, timeout,
 * home id) through setters that return the builder for chaining, then creates an IConfig by
 * handing itself to ConfigExecutor.
 */
package com.tuya.smart.common;

import android.content.Context;

import com.tuya.smart.home.sdk.api.config.IConfig;
import com.tuya.smart.home.sdk.api.config.IConnectListener;

public class NetworkConfigBuilder {

    private String ssid;

    private String passwd;

    private IConnectListener connectListener;

    private Context context;

    private String token;

    /**
     * Stays -1 until setTimeOut is called, marking that no timeout was chosen; homeId likewise
     * stays 0 when unset.
     */
    private long timeOut = -1;

    private long homeId;


    public NetworkConfigBuilder(Context context) {
        this.context = context;
    }

    public NetworkConfigBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public NetworkConfigBuilder setPasswd(String passwd) {
        this.passwd = passwd;
        return this;
    }

    public NetworkConfigBuilder setConnectListener(IConnectListener connectListener) {
        this.connectListener = connectListener;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPasswd() {
        return passwd;
    }

    public Context getContext() {
        return context;
    }

    public IConnectListener getConnectListener() {
        return connectListener;
    }

    /**
     * Creates a new ConfigExecutor on each call; ApConfigBuilder3 overrides this with the same
     * construction.
     */
    public IConfig buildConfig() {
        return new ConfigExecutor(this);
    }

    public NetworkConfigBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public NetworkConfigBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public String getToken() {
        return token;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public long getHomeId() {
        return homeId;
    }

    /**
     * Unlike the other setters it returns void, so it cannot be part of a setter chain and must be
     * called separately.
     */
    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

}
