package com.syteno.stencil.component.webview.jsbridge;

import com.syteno.stencil.component.webview.webview.TuyaWebView;

/**
 * Puts native plugins on a web view under the names its pages call them by.
 */
public class PluginManager {

    /**
     * The plugin is made and initialised with the web view followed by the given parameters.
     */
    public static void registerPluginwithParam(String name, Class<? extends ApiPlugin> type, TuyaWebView webView, Object... params) {
        ApiPlugin plugin;
        try {
            plugin = type.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("plugin " + type.getName() + " can't be made", e);
        }
        Object[] args = new Object[params.length + 1];
        args[0] = webView;
        System.arraycopy(params, 0, args, 1, params.length);
        plugin.initialize(webView.getContext(), webView, args);
        webView.addPlugin(name, plugin);
    }
}
