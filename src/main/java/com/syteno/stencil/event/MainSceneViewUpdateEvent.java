/*
 * Subscriber contract taking one MainSceneViewUpdateModel per home scene view update.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.MainSceneViewUpdateModel;

/**
 * 首页场景视图更新的订阅接口
 */
public interface MainSceneViewUpdateEvent {

    void onEvent(MainSceneViewUpdateModel event);
}
