/*
 * Receives the devId model EventSender.sendDevControlPanelOpenedEvent posts, through its
 * main-thread method.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.DevControlPanelEventModel;

/**
 * 打开设备控制面板的订阅接口（主线程）
 */
public interface OpenDevControlPanelEvent {

    void onEventMainThread(DevControlPanelEventModel event);
}
