/*
 * Thin wrapper over Business that builds one ApiParams for each cloud call from the API name and
 * version constants below. It posts the device id plus the fields for that call and hands the
 * result to the caller's listener asynchronously. Calls that report only success use
 * asyncRequestBoolean; the others choose a JSON, string, list or map result.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 单个设备的云端接口：数据点下发和查询、改名、移除、重置、信号、设备属性、子设备
 */
public class DeviceRequest extends Business {

    /**
     * API names sent with version 1.0, except the two property calls, which use 2.0.
     */
    private static final String API_DP_PUBLISH = "tuya.m.device.dp.publish";
    private static final String API_DP_GET = "tuya.m.device.dp.get";
    private static final String API_RENAME = "tuya.m.device.name.update";
    private static final String API_REMOVE = "tuya.m.device.remove";
    private static final String API_RESET = "tuya.m.device.reset";
    private static final String API_SIGNAL = "tuya.m.device.signal.get";
    private static final String API_SUB_LIST = "tuya.m.device.sub.list";
    private static final String API_PROPERTY_GET = "s.m.dev.property.get";
    private static final String API_PROPERTY_SAVE = "s.m.dev.property.save";

    /** 设备属性的业务类型：设备本身 */
    private static final int BIZ_TYPE_DEVICE = 0;

    /**
     * 成功时返回设备报上来的数据点
     */
    public void publishDps(String devId, JSONObject dps, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams(API_DP_PUBLISH, "1.0");
        params.putPostData("devId", devId);
        // The dps object is posted as given; no checking happens here.
        params.putPostData("dps", dps);
        asyncRequest(params, listener);
    }

    /**
     * dpIds 为空时取全部数据点
     */
    public void getDps(String devId, List<String> dpIds, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams(API_DP_GET, "1.0");
        params.putPostData("devId", devId);
        // The list is copied into a JSONArray; null and empty both leave the field out.
        if (dpIds != null && !dpIds.isEmpty()) {
            params.putPostData("dpIds", new JSONArray(new ArrayList<Object>(dpIds)));
        }
        asyncRequest(params, listener);
    }

    public void rename(String devId, String name, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_RENAME, "1.0");
        params.putPostData("devId", devId);
        params.putPostData("name", name);
        asyncRequestBoolean(params, listener);
    }

    public void remove(String devId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_REMOVE, "1.0");
        params.putPostData("devId", devId);
        asyncRequestBoolean(params, listener);
    }

    /**
     * Posts only devId, like remove; the two differ only in API name.
     */
    public void resetFactory(String devId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_RESET, "1.0");
        params.putPostData("devId", devId);
        asyncRequestBoolean(params, listener);
    }

    public void getWifiSignal(String devId, ResultListener<String> listener) {
        ApiParams params = new ApiParams(API_SIGNAL, "1.0");
        params.putPostData("devId", devId);
        // String.class and the signal key select what the listener receives.
        asyncRequest(params, String.class, "signal", listener);
    }

    public void getSubDevList(String gwId, ResultListener<ArrayList<DeviceBean>> listener) {
        ApiParams params = new ApiParams(API_SUB_LIST, "1.0");
        // The gateway id is posted under the meshId key.
        params.putPostData("meshId", gwId);
        // The result is parsed as a list of DeviceBean.
        asyncArrayList(params, DeviceBean.class, listener);
    }

    public void getProperty(String devId, ResultListener<Map> listener) {
        ApiParams params = new ApiParams(API_PROPERTY_GET, "2.0");
        params.putPostData("devId", devId);
        // Both property calls send the same bizType, so reads and saves address the same property
        // set.
        params.putPostData("bizType", BIZ_TYPE_DEVICE);
        asyncRequest(params, Map.class, listener);
    }

    public void saveProperty(String devId, String code, String value, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_PROPERTY_SAVE, "2.0");
        params.putPostData("devId", devId);
        params.putPostData("bizType", BIZ_TYPE_DEVICE);
        params.putPostData("code", code);
        // The value is always sent as a string, so callers convert other types first.
        params.putPostData("value", value);
        asyncRequestBoolean(params, listener);
    }
}
