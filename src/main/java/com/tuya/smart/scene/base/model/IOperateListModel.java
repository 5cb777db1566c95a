package com.tuya.smart.scene.base.model;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

/**
 * Model for building a scene's conditions and tasks one device at a time.
 */
public interface IOperateListModel {
    /**设置当前的设备id
     * @param devId
     */
    void setConditionDevice(SceneCondition condition, String devId);

    /**
     * 添加新条件
     * @param condition
     */
    void addCondition(SceneCondition condition);

    /** 添加任务到设备
     * @param devId
     * @param task
     */
    void addTaskToDevice(String devId, SceneTask task);
}
