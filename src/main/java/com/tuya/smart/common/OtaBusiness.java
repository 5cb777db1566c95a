/*
 * Three asynchronous cloud calls for firmware upgrades. Each posts only devId at API version 1.0,
 * and Business parses the reply into a list of the given element type for the listener. The
 * methods share no state and can be called in any order.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

/**
 * 固件升级的云端接口：升级信息、确认升级、升级进度
 */
public class OtaBusiness extends Business {

    private static final String API_INFO = "tuya.m.device.upgrade.info";
    private static final String API_CONFIRM = "tuya.m.device.upgrade.confirm";
    private static final String API_PROGRESS = "tuya.m.device.upgrade.progress";

    public void getUpgradeInfo(String devId, ResultListener<ArrayList<UpgradeInfoBean>> listener) {
        ApiParams params = new ApiParams(API_INFO, "1.0");
        params.putPostData("devId", devId);
        // Each array element is parsed as UpgradeInfoBean; success or failure reaches the listener
        // through Business.
        asyncArrayList(params, UpgradeInfoBean.class, listener);
    }

    /**
     * 升级有新版本的每个固件，成功时返回开始升级的固件类型
     */
    public void confirmUpgrade(String devId, ResultListener<ArrayList<Integer>> listener) {
        ApiParams params = new ApiParams(API_CONFIRM, "1.0");
        params.putPostData("devId", devId);
        // Elements are parsed as Integer.
        asyncArrayList(params, Integer.class, listener);
    }

    /**
     * 每项是 {type, state: upgrading/success/failure, progress}
     */
    public void getProgress(String devId, ResultListener<ArrayList<JSONObject>> listener) {
        ApiParams params = new ApiParams(API_PROGRESS, "1.0");
        params.putPostData("devId", devId);
        // Elements stay raw JSONObject, so callers read type, state and progress by key.
        asyncArrayList(params, JSONObject.class, listener);
    }
}
