/*
 * Receives the outcome of startConfigLocalScene or retrySendCommandTask: the tasks written
 * successfully, and an error code per string key for failures.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import java.util.List;
import java.util.Map;

/**
 * zigbee 本地场景下发结果
 */
public interface ITuyaZigBeeConfigLocalSceneCallback {

    void onLocalSceneConfigSuccess(List<SceneTask> successTasks, Map<String, Integer> errorKeyCode);
}
