/*
 * Fluent parameter holder for pairing sub-devices under the gateway named by devId; the setters
 * return this builder so calls chain. Unlike the other pairing builders it has no Context field.
 * timeOut starts at 100, while devId and listener stay null until set.
 */
package com.tuya.smart.home.sdk.builder;

import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;

/**
 * 网关下子设备配网的参数：网关设备 id、超时（秒，默认 100）和结果回调
 */
public class TuyaGwSubDevActivatorBuilder {
    private String devId;
    private long timeOut = 100;
    private ITuyaSmartActivatorListener listener;

    public String getDevId() {
        return devId;
    }

    public TuyaGwSubDevActivatorBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public TuyaGwSubDevActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public ITuyaSmartActivatorListener getListener() {
        return listener;
    }

    public TuyaGwSubDevActivatorBuilder setListener(ITuyaSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
