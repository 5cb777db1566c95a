/*
 * Declares the device-management contract: initialise with a context, send data to devices by id,
 * look up or remove devices, register event listeners, then release.
 */
package com.tuya.smart.common;

import android.content.Context;

import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.List;

public interface HardwareManager {
    void init(Context context);

    void sendData(String devId, int value, byte[] data, DataCallback callback);

    void removeDevice(String devId);

    HgwBean getDevice(String devId);

    List<HgwBean> getDevices();

    void addListener(DevEventListener eventListener);

    void removeListener(DevEventListener eventListener);

    void release(Context context);
}
