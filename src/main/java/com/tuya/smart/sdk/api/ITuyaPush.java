/*
 * Registers a push token under a named push provider and reports through IResultCallback.
 */
package com.tuya.smart.sdk.api;

/**
 * 推送通道的注册
 */
public interface ITuyaPush {

    void registerDevice(String token, String pushProvider, IResultCallback callback);
}
