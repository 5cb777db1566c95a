/*
 * Wraps one HomeBean for event delivery; the home is fixed at construction.
 */
package com.tuya.smart.common;

import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * 关于home的事件通知
 */
public class HomeEvent {
    private final HomeBean home;

    public HomeEvent(HomeBean homeBean) {
        this.home = homeBean;
    }

    public HomeBean getHome() {
        return home;
    }
}
