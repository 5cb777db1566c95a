/*
 * Receives the ScanEventModel EventSender.scanCallBack builds from result and source.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.ScanEventModel;

/**
 * 扫码结果的订阅接口
 */
public interface ScanEvent {

    void onEvent(ScanEventModel event);
}
