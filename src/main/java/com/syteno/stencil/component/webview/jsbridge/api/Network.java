/*
 * Answers the page's getNetworkType call with {"networkType": ...} read from ConnectivityManager's
 * active network. mContext comes from initialize, so the plugin must be registered through
 * PluginManager before any call.
 */
package com.syteno.stencil.component.webview.jsbridge.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syteno.stencil.component.webview.jsbridge.ApiPlugin;
import com.syteno.stencil.component.webview.jsbridge.CallBackContext;
import com.syteno.stencil.component.webview.jsbridge.Result;

/**
 * 插件 "TYNetwork"：页面查询手机网络类型（WIFI / MOBILE / NONE）
 */
public class Network extends ApiPlugin {

    public void getNetworkType(String paramMaps, CallBackContext callBackContext) {
        // A missing service or no active network leaves the answer NONE.
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        String type = "NONE";
        if (info != null && info.isConnected()) {
            // Any connected type other than Wi-Fi, such as Ethernet, reports MOBILE.
            type = info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
        }
        Result result = new Result();
        result.addData("networkType", type);
        callBackContext.success(result);
    }

    @Override
    public boolean execute(String action, String params, CallBackContext callBackContext) {
        if ("getNetworkType".equals(action)) {
            getNetworkType(params, callBackContext);
            return true;
        }
        // False makes PluginManager.call reply with a no-such-method error.
        return false;
    }
}
