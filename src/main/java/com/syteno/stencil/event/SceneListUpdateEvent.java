/*
 * Receives the argument-free model EventSender.sendUpdateSceneList posts after scenes load.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.SceneListUpdateEventModel;

/**
 * 场景列表加载完成的订阅接口
 */
public interface SceneListUpdateEvent {

    void onEvent(SceneListUpdateEventModel event);
}
