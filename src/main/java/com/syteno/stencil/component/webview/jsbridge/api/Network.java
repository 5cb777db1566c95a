package com.syteno.stencil.component.webview.jsbridge.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.component.webview.jsbridge.ApiPlugin;
import com.syteno.stencil.component.webview.jsbridge.CallBackContext;

/**
 * The page's "network" plugin: getNetworkType answers {"networkType": "WIFI" | "MOBILE" | "NONE"}.
 */
public class Network extends ApiPlugin {

    public void getNetworkType(String paramMaps, CallBackContext callBackContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        String type = "NONE";
        if (info != null && info.isConnected()) {
            type = info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
        }
        JSONObject result = new JSONObject();
        result.put("networkType", type);
        callBackContext.success(result.toJSONString());
    }
}
