/*
 * Callback pair that reports whether one LAN send reached the gateway.
 */
package com.tuya.smart.common;

/**
 * 一次局域网发送的结果：帧已写给网关，或发不出去
 */
public interface DataCallback {
    void onSuccess();

    void onError(String errorCode, String errorMsg);
}
