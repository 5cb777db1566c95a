/*
 * Receives EventSender.sendUIUpdateRequest's model carrying code 909, through its main-thread
 * method.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.UIUpdateEventModel;

/**
 * 界面刷新请求的订阅接口（主线程）
 */
public interface UIUpdateEvent {

    void onEventMainThread(UIUpdateEventModel event);
}
