/*
 * Receives the model EventSender.sendFamilyRemoved builds from family id and name.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.FamilyRemovedModel;

/**
 * 当前家庭被移除的订阅接口（主线程）
 */
public interface FamilyRemovedEvent {

    void onEventMainThread(FamilyRemovedModel event);
}
