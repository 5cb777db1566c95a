/*
 * Subscriber contract taking one LocationEventModel per new location result.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.LocationEventModel;

/**
 * 定位结果更新的订阅接口
 */
public interface LocationUpdateEvent {

    void onEvent(LocationEventModel event);
}
