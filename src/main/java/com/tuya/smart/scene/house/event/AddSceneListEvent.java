/*
 * Callback contract with one onEvent method that receives a DeviceTaskBundle.
 */
package com.tuya.smart.scene.house.event;

import unnamed.DeviceTaskBundle;

public interface AddSceneListEvent {
    void onEvent(DeviceTaskBundle event);
}
