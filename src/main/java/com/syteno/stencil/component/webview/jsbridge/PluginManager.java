/*
 * Keeps a per-web-view table of plugin instances: registration creates and initializes a plugin by
 * reflection, call looks it up for each page request and answers with an error when nothing
 * handles it, and unregisterAll tears a view's table down. The outer map holds views weakly under
 * its own lock; each inner map is concurrent.
 */
package com.syteno.stencil.component.webview.jsbridge;

import com.tuya.smart.android.common.utils.L;
import com.syteno.stencil.component.webview.webview.TuyaWebView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 各页面的插件表：registerPluginwithParam(name, 插件类, 页面, 其它参数...) 建好插件并按名字挂到页面上
 */
public class PluginManager {

    private static final String TAG = "PluginManager";
    /**
     * WeakHashMap is not thread-safe, so every access below synchronizes on it; weak keys let a
     * table go once its view is collected.
     */
    private static final Map<TuyaWebView, Map<String, ApiPlugin>> PLUGINS = new WeakHashMap<>();

    /**
     * args[0] 必须是插件所在的页面（TuyaWebView），全部 args 交给插件的 initialize
     */
    public static void registerPluginwithParam(String name, Class<? extends ApiPlugin> type, Object... args) {
        TuyaWebView webView = (TuyaWebView) args[0];
        ApiPlugin plugin;
        try {
            // Needs an accessible no-arg constructor; any reflective failure becomes an
            // IllegalArgumentException naming the class.
            plugin = type.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("plugin " + type.getName(), e);
        }
        synchronized (PLUGINS) {
            Map<String, ApiPlugin> plugins = PLUGINS.get(webView);
            if (plugins == null) {
                plugins = new ConcurrentHashMap<>();
                PLUGINS.put(webView, plugins);
            }
            // Registering the same name again replaces the plugin and calls onDestroy on the old
            // one.
            ApiPlugin old = plugins.put(name, plugin);
            if (old != null) {
                old.onDestroy();
            }
        }
        plugin.initialize(webView.getContext(), webView, args);
    }

    public static ApiPlugin getPlugin(TuyaWebView webView, String name) {
        synchronized (PLUGINS) {
            Map<String, ApiPlugin> plugins = PLUGINS.get(webView);
            return plugins == null ? null : plugins.get(name);
        }
    }

    /**
     * 页面调用：插件或 action 不存在时回错误
     */
    public static void call(TuyaWebView webView, String name, String action, String params, String callbackId) {
        CallBackContext callBackContext = new CallBackContext(webView, callbackId);
        ApiPlugin plugin = getPlugin(webView, name);
        if (plugin == null || !plugin.execute(action, params, callBackContext)) {
            L.e(TAG, "no " + name + "." + action);
            // Example: name TYNetwork with action foo makes execute return false, so the page gets
            // the error "no such method: TYNetwork.foo".
            callBackContext.error(new Result("no such method: " + name + "." + action));
        }
    }

    public static void unregisterAll(TuyaWebView webView) {
        Map<String, ApiPlugin> plugins;
        synchronized (PLUGINS) {
            plugins = PLUGINS.remove(webView);
        }
        // onDestroy runs outside the lock so plugin teardown cannot hold up lookups for other
        // views.
        if (plugins != null) {
            for (ApiPlugin plugin : plugins.values()) {
                plugin.onDestroy();
            }
        }
    }
}
