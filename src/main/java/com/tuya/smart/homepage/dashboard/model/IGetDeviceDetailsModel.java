/*
 * Declares a callback that receives a device id, an int tag and a JSONObject.
 */
package com.tuya.smart.homepage.dashboard.model;

import com.alibaba.fastjson.JSONObject;

public interface IGetDeviceDetailsModel {

    void onDeviceDetailsLoaded(long devId, int tag, JSONObject pageType);
}
