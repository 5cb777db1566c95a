/*
 * The signal arrives as a string, or an error code and message.
 */
package com.tuya.smart.sdk.api;

/**
 * 设备 Wi-Fi 信号强度
 */
public interface WifiSignalListener {

    void onSignalValueFind(String signal);

    void onError(String errorCode, String errorMsg);
}
