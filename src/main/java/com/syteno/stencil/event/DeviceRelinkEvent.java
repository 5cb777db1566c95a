/*
 * Receives the DevRelinkEventModel that EventSender.sendDevRelink posts with the device id.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.DevRelinkEventModel;

/**
 * 设备重新连上的订阅接口
 */
public interface DeviceRelinkEvent {

    void onEvent(DevRelinkEventModel event);
}
