/*
 * Fluent parameter holder for Wi-Fi pairing. Each setter stores one value and returns the same
 * builder, so a caller can chain setContext, setSsid, setPassword, setToken and setListener, and
 * the getters read the values back. Nothing is checked or copied here. Any setter left uncalled
 * leaves null, except timeOut and activatorModel, which start with defaults.
 */
package com.tuya.smart.home.sdk.builder;

import android.content.Context;

import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

/**
 * Wi-Fi pairing (EZ or AP): the network the device is to join, the pairing token, a timeout in
 * seconds (default 100) and the result listener.
 */
public class ActivatorBuilder {
    private Context context;
    private String ssid;
    /**
     * Stored exactly as given and returned unchanged by getPassword.
     */
    private String password;
    private String token;
    private long timeOut = 100;
    /**
     * EZ mode unless setActivatorModel picks another ActivatorModelEnum value.
     */
    private ActivatorModelEnum activatorModel = ActivatorModelEnum.TY_EZ;
    private ITuyaSmartActivatorListener listener;

    public Context getContext() {
        return context;
    }

    public ActivatorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public ActivatorBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public ActivatorBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    /**
     * No bound is enforced, so 0 or a negative value is stored as is.
     */
    public ActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public ActivatorModelEnum getActivatorModel() {
        return activatorModel;
    }

    public ActivatorBuilder setActivatorModel(ActivatorModelEnum activatorModel) {
        this.activatorModel = activatorModel;
        return this;
    }

    public ITuyaSmartActivatorListener getListener() {
        return listener;
    }

    public ActivatorBuilder setListener(ITuyaSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
