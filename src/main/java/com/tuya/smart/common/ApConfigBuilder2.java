package com.tuya.smart.common;

import android.content.Context;

import com.tuya.smart.home.sdk.api.config.IGwConfigListener;

/**
 * Fluent builder that collects the gateway id, token, timeout, context and listener for an
 * ApConfigTask2. Each setter returns this so calls can be chained, and build hands the builder
 * itself to the task constructor.
 */
public class ApConfigBuilder2 {
    /**
     * 网关ID
     **/
    private String devId;

    private String token;
    /**
     * 超时时间
     **/

    private long timeOut = -1;
    private Context context;
    /**
     * Null unless setListener is called, and nothing here checks it before build.
     */
    private IGwConfigListener listener;

    public Context getContext() {
        return context;
    }

    public ApConfigBuilder2 setContext(Context context) {
        this.context = context;
        return this;
    }

    public ApConfigBuilder2 setToken(String token) {
        this.token = token;
        return this;
    }

    public ApConfigBuilder2 setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public ApConfigTask2 build() {
        return new ApConfigTask2(this);
    }

    public String getToken() {
        return token;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public String getDevId() {
        return devId;
    }

    public ApConfigBuilder2 setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public IGwConfigListener getListener() {
        return listener;
    }

    public ApConfigBuilder2 setListener(IGwConfigListener listener) {
        this.listener = listener;
        return this;
    }
}
