/*
 * Callback contract whose single method, onEventMainThread, receives a SceneUpdateModel.
 */
package com.tuya.smart.scene.house.event;

import unnamed.SceneUpdateModel;

public interface UpdateEvent {
    void onEventMainThread(SceneUpdateModel event);
}
