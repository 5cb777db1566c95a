/*
 * Device state lookup and update: list device ids, check data point support, and write data or
 * properties.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;

public interface DeviceStateApi {
    String[] getDeviceIds();

    boolean isDpSupported(String devId, int dps, int width);

    void updateDeviceData(String devId, int dps, JSONObject data);

    void updateDeviceProperty(String devId, String key1, String key2);

    String getDeviceState(String devId);
}
