/*
 * A WebView whose pages reach native plugins: the constructor enables JavaScript and exposes a
 * Bridge as TYJSBridge, Bridge.call forwards each request to PluginManager on the UI thread, and
 * CallBackContext reports results and events through onPluginResult and onPluginEvent to an
 * optional BridgeListener before running the page script. destroy drops the view's plugins.
 */
package com.syteno.stencil.component.webview.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.syteno.stencil.component.webview.jsbridge.CallBackContext;
import com.syteno.stencil.component.webview.jsbridge.PluginManager;
import com.syteno.stencil.component.webview.jsbridge.Result;

/**
 * 带原生插件的网页视图：页面脚本经 window.TYJSBridge.call(插件名, action, 参数 JSON, 回调 id)
 * 调到 PluginManager 里登记的插件，结果和事件经 CallBackContext 回到页面
 */
public class TuyaWebView extends WebView {

    /**
     * 页面收到的回调和事件，另交给原生一方（如测试）旁听
     */
    public interface BridgeListener {
        void onResult(String callbackId, boolean ok, Result result);

        void onEvent(String event, String data);
    }

    /**
     * Read on the thread that used the CallBackContext; null means results reach only the page.
     */
    private BridgeListener bridgeListener;

    public TuyaWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public TuyaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "TYJSBridge");
    }

    public CallBackContext getCallBackContext() {
        // Carries an empty callback id, suited to fireEvent rather than to answering a page call.
        return new CallBackContext(this);
    }

    public void setBridgeListener(BridgeListener listener) {
        bridgeListener = listener;
    }

    public void onPluginResult(String callbackId, boolean ok, Result result) {
        if (bridgeListener != null) {
            bridgeListener.onResult(callbackId, ok, result);
        }
    }

    public void onPluginEvent(String event, String data) {
        if (bridgeListener != null) {
            bridgeListener.onEvent(event, data);
        }
    }

    private class Bridge {
        @JavascriptInterface
        public void call(final String plugin, final String action, final String params, final String callbackId) {
            // JavascriptInterface methods run on a WebView background thread, so the call is
            // posted to the UI thread, where plugins may touch the view.
            post(new Runnable() {
                @Override
                public void run() {
                    PluginManager.call(TuyaWebView.this, plugin, action, params, callbackId);
                }
            });
        }
    }

    @Override
    public void destroy() {
        // Plugins are destroyed before the WebView itself, while they can still reach it.
        PluginManager.unregisterAll(this);
        super.destroy();
    }
}
