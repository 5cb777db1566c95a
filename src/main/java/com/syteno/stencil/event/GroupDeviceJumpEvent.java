/*
 * Receives the GroupDeviceJumpEventModel that EventSender.sendJumpToGroupPage posts with groupId.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.GroupDeviceJumpEventModel;

/**
 * 跳转到群组面板的订阅接口
 */
public interface GroupDeviceJumpEvent {

    void onEvent(GroupDeviceJumpEventModel event);
}
