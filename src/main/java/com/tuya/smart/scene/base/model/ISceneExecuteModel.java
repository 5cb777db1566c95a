/*
 * Tracks a running scene. setScene supplies the scene, its actions become task wrappers, and
 * markTimeouts returning true tells the caller to redraw.
 */
package com.tuya.smart.scene.base.model;

import com.tuya.smart.scene.house.bean.SceneTaskWrapper;
import com.tuya.smart.scene.house.bean.SmartSceneBean;

import java.util.List;

/**
 * 执行中的场景：每个动作一个 SceneTaskWrapper，设备上报 dp 即算执行成功
 */
public interface ISceneExecuteModel {

    List<SceneTaskWrapper> getTaskWrappers();

    /**
     * 把在线但还没回报的动作标为超时，有变化时返回 true
     */
    boolean markTimeouts();

    String getSceneName();

    void setScene(SmartSceneBean sceneBean);
}
