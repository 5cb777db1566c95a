/*
 * Exposes the page's TuyaWebView so a presenter can work with the loaded page directly.
 */
package com.tuya.smart.tuyaconfig.base.view;

import com.syteno.stencil.component.webview.webview.TuyaWebView;

/**
 * A pairing web page (ConfigDeviceWebViewActivity): its page may switch the pairing mode.
 */
public interface IConfigDeviceWebViewView {
    TuyaWebView getWebView();
}
