/*
 * Base of native plugins: PluginManager creates one per name per web view, calls initialize,
 * routes page calls to execute, and calls onDestroy on replacement or unregisterAll.
 */
package com.syteno.stencil.component.webview.jsbridge;

import android.content.Context;

import com.syteno.stencil.component.webview.webview.TuyaWebView;

/**
 * 页面可调用的原生插件：按名字登记到页面（PluginManager），页面调用 name.action(params) 时走 execute
 */
public abstract class ApiPlugin {

    protected Context mContext;
    protected TuyaWebView mWebView;

    /**
     * 登记时调用一次；args 为登记时给的参数
     */
    public void initialize(Context context, TuyaWebView view, Object[] args) {
        mContext = context;
        mWebView = view;
    }

    /**
     * 不认识的 action 返回 false
     */
    public abstract boolean execute(String action, String params, CallBackContext callBackContext);

    public void onDestroy() {
    }
}
