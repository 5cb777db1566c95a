package com.syteno.stencil.component.webview.jsbridge;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.component.webview.webview.TuyaWebView;

/**
 * Answers a page's call (success or error to its callback id) and fires events into the page,
 * both through {@code window.TYJSBridge} on the page's side.
 */
public class CallBackContext {

    private final TuyaWebView webView;
    private final String callbackId;

    public CallBackContext(TuyaWebView webView) {
        this(webView, null);
    }

    public CallBackContext(TuyaWebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public void success(String data) {
        answer(true, data);
    }

    public void error(String message) {
        answer(false, message);
    }

    private void answer(boolean ok, String data) {
        if (callbackId == null) {
            return;
        }
        run("window." + TuyaWebView.JS_BRIDGE + "&&" + TuyaWebView.JS_BRIDGE + ".onResult("
                + JSON.toJSONString(callbackId) + "," + ok + "," + JSON.toJSONString(data) + ")");
    }

    public void fireEvent(String event, String data) {
        run("window." + TuyaWebView.JS_BRIDGE + "&&" + TuyaWebView.JS_BRIDGE + ".onEvent("
                + JSON.toJSONString(event) + "," + JSON.toJSONString(data) + ")");
    }

    private void run(final String script) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
