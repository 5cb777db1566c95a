/*
 * Receives the argument-free model EventSender.updateSharedDeviceList posts on share changes.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.ShareNewEventModel;

/**
 * 共享设备列表变化的订阅接口
 */
public interface ShareNewEvent {

    void onEvent(ShareNewEventModel event);
}
