/*
 * Shows successful and failed tasks with error codes by key, sets the content and list heights,
 * and can hide the fail button.
 */
package com.tuya.smart.scene.house.view;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import java.util.List;
import java.util.Map;

/**
 * The result of writing a scene's tasks into Zigbee sub-devices.
 */
public interface ISceneZigbeeView {
    void updateSceneTaskList(List<SceneTask> sucTasks, List<SceneTask> failTasks, Map<String, Integer> errorCodes);

    void resetContentLayoutHeight(int contentHeight, int listHeight);

    void hideFailButton();
}
