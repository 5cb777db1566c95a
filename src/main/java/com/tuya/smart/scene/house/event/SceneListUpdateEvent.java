/*
 * Callback contract with one onEvent method that receives an EntityToggle.
 */
package com.tuya.smart.scene.house.event;

import unnamed.EntityToggle;

public interface SceneListUpdateEvent {
    void onEvent(EntityToggle event);
}
