/*
 * Receives the AlarmTimerEventModel posted by EventSender's modifyTimer and deleteTimer.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.AlarmTimerEventModel;

/**
 * 定时修改或删除的订阅接口
 */
public interface AlarmTimerEvent {

    void onEvent(AlarmTimerEventModel event);
}
