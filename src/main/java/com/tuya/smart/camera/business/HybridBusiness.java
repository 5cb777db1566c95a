/*
 * Requests a token through the "tuya.m.token.get" API, version 1.0, with no parameters; the raw
 * JSON object goes to the listener.
 */
package com.tuya.smart.camera.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * The camera web pages' cloud calls: the token the pages are opened with.
 */
public class HybridBusiness extends Business {

    public void getToken(ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.token.get", "1.0");
        asyncRequest(apiParams, listener);
    }
}
