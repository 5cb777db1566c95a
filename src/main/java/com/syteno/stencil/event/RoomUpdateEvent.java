/*
 * Subscriber contract taking one RoomUpdateModel, from the bean.family package, per room change.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.bean.family.RoomUpdateModel;

/**
 * 房间变化的订阅接口
 */
public interface RoomUpdateEvent {

    void onEvent(RoomUpdateModel event);
}
