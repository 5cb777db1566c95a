/*
 * Adds two calls to the hybrid browser view contract: one that stores a cookie string and one that
 * installs the JavaScript bridges.
 */
package com.tuya.smart.camera.view;

import com.tuya.smart.jsbridge.IHyBridBrowserView;

/**
 * The camera's web page as its bridges use it: besides the page bridges, it keeps cookies for the
 * page's host and exposes its bridges.
 */
public interface ITuyaHyBridBrowserView extends IHyBridBrowserView {
    void setCookie(String cookie);

    void addJavaScriptBridge();
}
