/*
 * Declares the actions a page can ask for: title and top bar control, closing the page, and cloud
 * calls whose answer comes back later through a handler.
 */
package com.tuya.smart.jsbridge;

import wendu.dsbridge.CompletionHandler;

/**
 * What a web page may ask of the page showing it, through the JS bridges (see HybridBridgeBase).
 * The messages are JSON texts from the page.
 */
public interface IHyBridBrowserView {

    /** {"title": ...} */
    void setTopTitle(Object msg);

    /**
     * hideTopBar and showTopBar take no message and only switch the bar's visibility.
     */
    void hideTopBar();

    void showTopBar();

    /** {"color": "#RRGGBB"} */
    void topBarBgColor(Object msg);

    /** Closes the page. */
    void startFinish();

    /** Calls a cloud API for the page: {"api", "version", "postData"}; the answer goes to handler. */
    void apiRequest(Object data, CompletionHandler<String> handler);
}
