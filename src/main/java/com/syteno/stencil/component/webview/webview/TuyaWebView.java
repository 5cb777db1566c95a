package com.syteno.stencil.component.webview.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syteno.stencil.component.webview.jsbridge.ApiPlugin;
import com.syteno.stencil.component.webview.jsbridge.CallBackContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's web view: a page reaches the native plugins registered on it by name through
 * {@code window.TYJSBridge.call(plugin, action, params, callbackId)}; the plugin runs on the main
 * thread and answers through its {@link CallBackContext}.
 */
public class TuyaWebView extends WebView {

    public static final String JS_BRIDGE = "TYJSBridge";

    private final Map<String, ApiPlugin> plugins = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TuyaWebView(Context context) {
        super(context);
        init();
    }

    public TuyaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(this, JS_BRIDGE);
    }

    public void addPlugin(String name, ApiPlugin plugin) {
        plugins.put(name, plugin);
    }

    public CallBackContext getCallBackContext() {
        return new CallBackContext(this);
    }

    /**
     * A page's call of a plugin's action; an unknown plugin, or an action the plugin does not
     * handle, is answered with an error.
     */
    @JavascriptInterface
    public void call(final String pluginName, final String action, final String params, final String callbackId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                CallBackContext callBackContext = new CallBackContext(TuyaWebView.this, callbackId);
                ApiPlugin plugin = plugins.get(pluginName);
                if (plugin == null || !plugin.execute(action, params, callBackContext)) {
                    callBackContext.error("no action " + pluginName + "." + action);
                }
            }
        });
    }
}
