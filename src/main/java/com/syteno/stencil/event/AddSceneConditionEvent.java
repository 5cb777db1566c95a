/*
 * Receives what EventSender's condition overloads of addSceneTaskAction and updateSceneTaskAction
 * post.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.AddSceneConditionEventModel;

/**
 * 场景编辑：条件新增或更新的订阅接口
 */
public interface AddSceneConditionEvent {

    void onEvent(AddSceneConditionEventModel event);
}
