/*
 * Subscriber contract taking one SceneRefreshModel each time the scene list refreshes.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.SceneRefreshModel;

/**
 * 场景列表刷新的订阅接口
 */
public interface SceneRefreshEvent {

    void onEvent(SceneRefreshModel event);
}
