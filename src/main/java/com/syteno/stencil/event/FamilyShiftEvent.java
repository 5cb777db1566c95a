/*
 * Receives the model EventSender.sendFamilyShift builds; family id 0 means none.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.FamilyShiftModel;

/**
 * 切换当前家庭的订阅接口（主线程）
 */
public interface FamilyShiftEvent {

    void onEventMainThread(FamilyShiftModel event);
}
