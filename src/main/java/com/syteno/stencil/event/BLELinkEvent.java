/*
 * Subscriber contract taking one BLELinkEventModel per Bluetooth connection state change.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.BLELinkEventModel;

/**
 * 蓝牙设备连接状态变化的订阅接口
 */
public interface BLELinkEvent {

    void onEvent(BLELinkEventModel event);
}
