/*
 * Receives the caller-built model EventSender.sendMessageTipRequest posts, through its main-thread
 * method.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.MessageTipRequestEventModel;

/**
 * 配网页请求显示提示框的订阅接口（主线程）
 */
public interface MessageTipRequestEvent {

    void onEventMainThread(MessageTipRequestEventModel event);
}
