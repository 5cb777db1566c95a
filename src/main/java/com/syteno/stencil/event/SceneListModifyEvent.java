/*
 * Subscriber contract taking one SceneListModifyEventModel whenever the scene list is modified.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.SceneListModifyEventModel;

/**
 * 场景列表被修改的订阅接口
 */
public interface SceneListModifyEvent {

    void onEvent(SceneListModifyEventModel event);
}
