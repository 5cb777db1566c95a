/*
 * Exposes top-bar controls to JavaScript in the hybrid web view through the DSBridge call
 * convention. Each method logs its argument and forwards it, or just the action, to the view given
 * at construction. It then completes the handler with no value so the page's call returns.
 */
package com.tuya.smart.camera.web.api;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.jsbridge.IHyBridBrowserView;

import wendu.dsbridge.CompletionHandler;

public class NavigatorApi {
    private static final String TAG = "NavigatorApi";
    private IHyBridBrowserView mView;

    public NavigatorApi(IHyBridBrowserView view) {
        this.mView = view;
    }

    @JavascriptInterface
    public void title(Object msg, CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + msg);
        // The message object is passed through unchanged, without any parsing here.
        mView.setTopTitle(msg);
        handler.complete();
    }

    @JavascriptInterface
    public void hideTopBar(Object msg, CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + msg);
        mView.hideTopBar();
        handler.complete();
    }

    @JavascriptInterface
    public void showTopBar(Object msg, CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + msg);
        mView.showTopBar();
        handler.complete();
    }

    @JavascriptInterface
    public void topBarBgColor(Object msg, CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + msg);
        mView.topBarBgColor(msg);
        handler.complete();
    }
}
