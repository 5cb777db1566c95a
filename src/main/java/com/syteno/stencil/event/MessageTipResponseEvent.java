/*
 * Receives the model EventSender.sendMessageTipResponse builds from id, from and the choice.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.MessageTipResponseEventModel;

/**
 * 提示框应答的订阅接口（主线程）
 */
public interface MessageTipResponseEvent {

    void onEventMainThread(MessageTipResponseEventModel event);
}
