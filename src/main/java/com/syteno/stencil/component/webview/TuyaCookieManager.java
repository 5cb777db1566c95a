/*
 * Stores one cookie for a host in the WebView cookie store, switching acceptance on first and
 * flushing so it persists.
 */
package com.syteno.stencil.component.webview;

import android.webkit.CookieManager;

/**
 * Cookies of the web pages, by host.
 */
public class TuyaCookieManager {

    public static void setCookie(String host, String cookie) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.setCookie(host, cookie);
        manager.flush();
    }
}
