/*
 * A TuyaWebView adding nothing; built from a Context alone, it keeps the TYJSBridge plugin bridge
 * unchanged.
 */
package com.syteno.stencil.component.webview;

import android.content.Context;

import com.syteno.stencil.component.webview.webview.TuyaWebView;

/**
 * 面板页用的网页视图（带原生插件的 TuyaWebView）
 */
public class BrowserHybridWebView extends TuyaWebView {

    public BrowserHybridWebView(Context context) {
        super(context);
    }
}
