/*
 * Receives the caller-built model that EventSender.sendConfigDevStatus posts, through its
 * main-thread method.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.DeviceConfigStatusEventModel;

/**
 * 配网状态变化的订阅接口（主线程）
 */
public interface DeviceConfigStatusEvent {

    void onEventMainThread(DeviceConfigStatusEventModel event);
}
