/*
 * parseTaskResult turns a result map into tasks; the getters give error codes by key and the
 * successful tasks, in the types ISceneZigbeeView.updateSceneTaskList takes.
 */
package com.tuya.smart.scene.house.model;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import java.util.List;
import java.util.Map;

/**
 * The result of writing a scene into Zigbee sub-devices.
 */
public interface ISceneZigbeeModel {
    List<SceneTask> parseTaskResult(Map<String, Object> resultMap);

    Map<String, Integer> getErrorCodes();

    List<SceneTask> getSuccessTasks();
}
