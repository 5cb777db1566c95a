/*
 * Receives the GroupDissolveEventModel that EventSender.notifyGroupDissolve posts with groupId.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.GroupDissolveEventModel;

/**
 * 群组解散的订阅接口
 */
public interface GroupDissolveEvent {

    void onEvent(GroupDissolveEventModel event);
}
