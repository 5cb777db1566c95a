/*
 * Callback contract with one onEvent method that receives a SceneTaskBundle.
 */
package com.tuya.smart.scene.house.event;

import unnamed.SceneTaskBundle;

public interface ZigbeeValidateEvent {
    void onEvent(SceneTaskBundle sceneTaskBundle);
}
