/*
 * Carries one page call's callback id and turns a Result or an event into a script run in the
 * page, first telling the view's BridgeListener. success and error go through callback, events
 * through the static fireEvent, and both end in run, which hops to the main thread because the
 * WebView must be driven from there.
 */
package com.syteno.stencil.component.webview.jsbridge;

import android.os.Handler;
import android.os.Looper;

import com.syteno.stencil.component.webview.webview.TuyaWebView;

import org.json.JSONObject;

/**
 * 一次页面调用的回调出口：success / error 把结果交回页面（TYBridge.onCallback(id, ok, json)）；
 * fireEvent 向页面发事件（TYBridge.onEvent(name, data)）。页面脚本都在主线程执行
 */
public class CallBackContext {

    private final TuyaWebView webView;
    private final String callbackId;

    public CallBackContext(TuyaWebView webView) {
        this(webView, "");
    }

    public CallBackContext(TuyaWebView webView, String callbackId) {
        this.webView = webView;
        // A null id becomes "", the same id that contexts made only for events use.
        this.callbackId = callbackId == null ? "" : callbackId;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void success() {
        success(new Result());
    }

    public void success(Result result) {
        callback(true, result);
    }

    public void error(Result result) {
        callback(false, result);
    }

    public void error(String message) {
        callback(false, new Result(message));
    }

    private void callback(boolean ok, Result result) {
        if (webView == null) {
            return;
        }
        webView.onPluginResult(callbackId, ok, result);
        // JSONObject.quote escapes the id into a JS string literal; e.g. id abc with ok true
        // yields TYBridge.onCallback("abc",true,{"data":{}}).
        run("TYBridge.onCallback(" + JSONObject.quote(callbackId) + "," + ok + "," + result.toJson() + ")");
    }

    /**
     * data 为 JSON 文本（空文本按 null 发）
     */
    public void fireEvent(String event, String data) {
        fireEvent(webView, event, data);
    }

    public static void fireEvent(TuyaWebView webView, String event, String data) {
        if (webView == null) {
            return;
        }
        webView.onPluginEvent(event, data);
        // data is inserted as raw script text, so it must already be valid JSON.
        new CallBackContext(webView).run("TYBridge.onEvent(" + JSONObject.quote(event) + ","
                + (data == null || data.isEmpty() ? "null" : data) + ")");
    }

    private void run(final String script) {
        // The guard turns the script into a no-op when the page has not defined TYBridge yet.
        final String js = "window.TYBridge && " + script;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(js, null);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(js, null);
                }
            });
        }
    }
}
