/*
 * Every upgrade callback carries the otaType, plus either a progress value or a code and error.
 */
package com.tuya.smart.sdk.api;

/**
 * 固件升级过程回调
 */
public interface IOtaListener {

    void onSuccess(int otaType);

    void onFailure(int otaType, String code, String error);

    void onProgress(int otaType, int progress);
}
