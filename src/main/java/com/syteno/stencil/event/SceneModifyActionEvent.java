/*
 * Receives the SceneModifyActionEventModel EventSender.modifySceneTaskAction builds from the
 * wrapped bean.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.SceneModifyActionEventModel;

/**
 * 场景动作或条件被修改的订阅接口
 */
public interface SceneModifyActionEvent {

    void onEvent(SceneModifyActionEventModel event);
}
