/*
 * Reads upgrade info, takes an IOtaListener for the upgrade callbacks, and starts the upgrade.
 */
package com.tuya.smart.sdk.api;

/**
 * 设备固件升级
 */
public interface ITuyaOta {

    void getOtaInfo(IGetOtaInfoCallback callback);

    void setOtaListener(IOtaListener listener);

    void startOta();

    void onDestroy();
}
