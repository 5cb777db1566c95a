/*
 * Wraps two cloud calls used during pairing: listing the devices activated under a pairing token,
 * and fetching one device by id. Each builds ApiParams at version "1.0" with one post field and
 * lets the Business base class run it asynchronously.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/**
 * 配网的云端接口：按配网 token 查已激活的设备，按 id 取设备
 */
public class ActivatorBusiness extends Business {

    private static final String API_TOKEN_DEVICES = "tuya.m.device.list.token";
    private static final String API_DEVICE_GET = "tuya.m.device.get";

    /**
     * 用这个 token 配网、已在云端激活的设备；还没有时为空列表
     */
    public void getActivatedDevices(String token, ResultListener<ArrayList<DeviceBean>> listener) {
        ApiParams params = new ApiParams(API_TOKEN_DEVICES, "1.0");
        params.putPostData("token", token);
        // The answer is parsed element by element into DeviceBean and delivered as an ArrayList to
        // the listener.
        asyncArrayList(params, DeviceBean.class, listener);
    }

    public void getDevice(String devId, ResultListener<DeviceBean> listener) {
        ApiParams params = new ApiParams(API_DEVICE_GET, "1.0");
        params.putPostData("devId", devId);
        asyncRequest(params, DeviceBean.class, listener);
    }
}
