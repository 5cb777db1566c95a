/*
 * Receives the argument-free model EventSender.closeBeforeActivity posts when a flow ends.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PageCloseEventModel;

/**
 * 关闭之前页面的订阅接口
 */
public interface PageCloseEvent {

    void onEvent(PageCloseEventModel event);
}
