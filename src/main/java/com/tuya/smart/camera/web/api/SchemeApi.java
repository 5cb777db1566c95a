/*
 * Declares two JavaScript-callable entry points, handleOpen and handleRedirect, that only log the
 * message they receive; the view passed to the constructor is not kept.
 */
package com.tuya.smart.camera.web.api;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.jsbridge.IHyBridBrowserView;

import wendu.dsbridge.CompletionHandler;

public class SchemeApi {
    private static final String TAG = "SchemeApi";
    public SchemeApi(IHyBridBrowserView view) {

    }

    @JavascriptInterface
    public void handleOpen(Object msg, CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + msg);
        //TODO 完成跳转路由
    }
    @JavascriptInterface
    public void handleRedirect(Object msg, CompletionHandler<String> handler) {
        L.d(TAG, "handleRedirect " + msg);
        //TODO 完成跳转路由
    }
}
