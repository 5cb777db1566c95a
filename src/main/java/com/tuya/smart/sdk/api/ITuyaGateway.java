/*
 * Lists a gateway's sub-devices as DeviceBean values and takes an ISubDevListener for their
 * changes.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * 网关和它的子设备
 */
public interface ITuyaGateway {

    void getSubDevList(ITuyaDataCallback<List<DeviceBean>> callback);

    void registerSubDevListener(ISubDevListener listener);
}
