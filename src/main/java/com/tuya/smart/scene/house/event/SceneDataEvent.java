/*
 * Callback contract with one onEvent method that receives a TypeHolder.
 */
package com.tuya.smart.scene.house.event;

import unnamed.TypeHolder;

public interface SceneDataEvent {
    void onEvent(TypeHolder event);
}
