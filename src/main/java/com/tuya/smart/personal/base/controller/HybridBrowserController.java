/*
 * Declares no state or logic of its own. It only nests the interface that lists the three
 * operations a page host must supply.
 */
package com.tuya.smart.personal.base.controller;

/**
 * The personal centre's web page, as its bridges see it.
 */
public class HybridBrowserController {

    /**
     * Implemented by the page's host; the controller keeps no reference to any implementation.
     */
    public interface HybridBrowserView {

        /** Sets a cookie ("name=value") for the page's host, when the host is a trusted one. */
        void setCookie(String cookie);

        /** Exposes the JS bridge objects to the page. */
        void addJavaScriptBridge();

        /** Loads the page. */
        void loadWebUrl();
    }
}
