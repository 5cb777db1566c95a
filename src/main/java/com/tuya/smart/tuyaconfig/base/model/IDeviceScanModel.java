package com.tuya.smart.tuyaconfig.base.model;

import com.tuya.smart.android.mvp.model.IModel;

/**
 * 扫码添加设备：激活扫到的设备
 */
public interface IDeviceScanModel extends IModel {

    /**
     * Activates the scanned device in the current home with the phone's time zone.
     */
    void activateDevice(String uuid, String timeZone);
}
