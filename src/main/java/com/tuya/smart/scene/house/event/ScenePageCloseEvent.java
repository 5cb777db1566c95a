/*
 * Callback contract with one onEvent method that receives a TypeEvent.
 */
package com.tuya.smart.scene.house.event;

import unnamed.TypeEvent;

public interface ScenePageCloseEvent {
    void onEvent(TypeEvent event);
}
