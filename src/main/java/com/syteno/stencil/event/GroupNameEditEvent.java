/*
 * Receives the argument-free model that EventSender.groupNameEdit posts after a rename.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.GroupNameEditEventModel;

/**
 * 群组改名的订阅接口
 */
public interface GroupNameEditEvent {

    void onEvent(GroupNameEditEventModel event);
}
