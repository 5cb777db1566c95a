/*
 * Callback that receives a SceneEvent, which has no fields, through onEvent.
 */
package com.tuya.smart.common;

/**
 *    场景事件回调
 */
public interface SceneEventListener {

    void onEvent(SceneEvent sceneEvent);
    
}
