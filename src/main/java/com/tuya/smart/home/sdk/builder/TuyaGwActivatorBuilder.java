/*
 * Fluent parameter holder for wired gateway pairing. Each setter stores one value and returns this
 * builder so calls chain, and the getters read the values back. Fields left unset stay null,
 * except timeOut, which starts at 100.
 */
package com.tuya.smart.home.sdk.builder;

import android.content.Context;

import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;

/**
 * 有线网关配网的参数：配网 token、超时（秒，默认 100）和结果回调
 */
public class TuyaGwActivatorBuilder {
    private Context context;
    private String token;
    private long timeOut = 100;
    private ITuyaSmartActivatorListener listener;

    public Context getContext() {
        return context;
    }

    public TuyaGwActivatorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public String getToken() {
        return token;
    }

    public TuyaGwActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    /**
     * Stored without any check, so 0 or a negative value is kept as is.
     */
    public TuyaGwActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public ITuyaSmartActivatorListener getListener() {
        return listener;
    }

    public TuyaGwActivatorBuilder setListener(ITuyaSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
