/*
 * Fluent parameter holder for QR-code pairing. The setters store the context, uuid, home id,
 * timeout and listener and return this builder so calls chain. Unset values keep Java defaults:
 * null for references and 0 for homeId. timeOut is the exception and starts at 100.
 */
package com.tuya.smart.home.sdk.builder;

import android.content.Context;

import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;

/**
 * Pairing of a device known by the uuid of its QR code into a home: timeout in seconds and the
 * result listener.
 */
public class TuyaQRCodeActivatorBuilder {
    private Context context;
    private String uuid;
    /**
     * Stays 0 if setHomeId is never called, since no other default is given.
     */
    private long homeId;
    private long timeOut = 100;
    private ITuyaSmartActivatorListener listener;

    public Context getContext() {
        return context;
    }

    public TuyaQRCodeActivatorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public TuyaQRCodeActivatorBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public long getHomeId() {
        return homeId;
    }

    public TuyaQRCodeActivatorBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public TuyaQRCodeActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public ITuyaSmartActivatorListener getListener() {
        return listener;
    }

    public TuyaQRCodeActivatorBuilder setListener(ITuyaSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
