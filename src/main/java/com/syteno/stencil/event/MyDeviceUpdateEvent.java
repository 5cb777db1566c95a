/*
 * Receives the argument-free model EventSender.updateDeviceList posts, through its main-thread
 * method.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.MyDeviceListUpdateModel;

/**
 * 设备列表需要刷新的订阅接口（主线程）
 */
public interface MyDeviceUpdateEvent {

    void onEventMainThread(MyDeviceListUpdateModel event);
}
