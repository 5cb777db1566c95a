/*
 * Callback contract with one onEvent method that receives a DeviceTaskListBundle.
 */
package com.tuya.smart.scene.house.event;

import unnamed.DeviceTaskListBundle;

public interface AddSceneNoticeTaskEvent {
    void onEvent(DeviceTaskListBundle event);
}
