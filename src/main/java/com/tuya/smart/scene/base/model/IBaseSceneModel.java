/*
 * Declares the model contract for editing a scene. It holds one SmartSceneBean, a list of
 * condition wrappers and a list of task wrappers. Callers add, update, replace or remove those
 * entries, merge two SceneTask lists, and set the repeat mode, the scene type and a changed flag.
 * They read back plain SceneCondition and SceneTask lists, a string-keyed map of SmartSceneBean,
 * the scene id, name and type, and validity, new-scene and has-conditions checks. The interface
 * states no call order or null handling; each implementation decides these.
 */
package com.tuya.smart.scene.base.model;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

import java.util.List;
import java.util.Map;

public interface IBaseSceneModel {

    void removeCondition(SceneDeviceConditionWapperBean wrapper);

    void replaceTaskWrappers(List<SceneDeviceTaskWapperBean> tasks);

    void removeTask(SceneDeviceTaskWapperBean wrapper);

    void setEditingScene(SmartSceneBean bean);

    void setRepeatMode(int mode);

    void setChanged(boolean isAutoEnable);

    void mergeTasks(List<SceneTask> conditions, List<SceneTask> tasks);

    void updateTaskAt(List<SceneDeviceTaskWapperBean> wapperBean, int index);

    boolean isValid();

    void setSceneType(int type);

    void setSceneBean(SmartSceneBean detail);

    void addCondition(SceneDeviceConditionWapperBean conditionWrapperBean);

    /**
     * 添加任务
     * @param task
     */
    void addTask(SceneDeviceTaskWapperBean task);

    /**
     * 更新condition
     * @param task
     */
    void updateCondition(SceneDeviceConditionWapperBean task);

    /**
     * 更新task
     * @param task
     */
    void updateTask(SceneDeviceTaskWapperBean task);

    List<SceneTask> getManualTasks();

    List<SceneCondition> getConditions();

    List<SceneDeviceTaskWapperBean> getTaskWrappers();

    /**
     * 获取当前场景的id
     *
     * @return the id
     */
    String getSceneId();

    SmartSceneBean getSceneBean();

    /**
     * 清上场景上下条件信息
     */
    void clearScene();

    String getSceneName();

    /**
     * 设置智能任务信息
     * @param tasks
     */
    void setTasks(List<SceneTask> tasks);

    List<SceneTask> getSmartTasks();

    boolean hasConditions();

    boolean isNewScene();

    int getSceneType();

    Map<String,SmartSceneBean> getSceneMap();

    List<SceneDeviceConditionWapperBean> getConditionWrappers();

}
