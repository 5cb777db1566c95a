/*
 * Receives what EventSender's task overloads of addSceneTaskAction and updateSceneTaskAction post.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.AddSceneTaskEventModel;

/**
 * 场景编辑：动作新增或更新的订阅接口
 */
public interface AddSceneTaskEvent {

    void onEvent(AddSceneTaskEventModel event);
}
