/*
 * Subscriber contract taking one BatteryEventModel per phone battery level change.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.BatteryEventModel;

/**
 * 手机电量变化的订阅接口
 */
public interface BatteryChangedEvent {

    void onEvent(BatteryEventModel event);
}
