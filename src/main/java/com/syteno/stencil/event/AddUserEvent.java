/*
 * Subscriber contract taking one AddUserEventModel each time a shared user is added.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.AddUserEventModel;

/**
 * 共享用户新增的订阅接口
 */
public interface AddUserEvent {

    void onEvent(AddUserEventModel event);
}
