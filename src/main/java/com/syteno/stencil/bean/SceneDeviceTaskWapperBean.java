/*
 * Holds the SDK's SceneTask, its display bean and a tempId, so the task and its row text move
 * together as one list item.
 */
package com.syteno.stencil.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import java.io.Serializable;

/**
 * 场景编辑中的一个动作（任务）及其显示信息；tempId 区分同一设备尚未保存的多个动作
 */
public class SceneDeviceTaskWapperBean implements Serializable {
    private SceneTask task;
    private SceneDeviceTaskBean deviceTaskBean;
    /**
     * Defaults to 0. Two unsaved actions of the same device are distinct only if each has been
     * given its own value.
     */
    private long tempId;

    public SceneTask getTask() {
        return task;
    }

    public void setTask(SceneTask task) {
        this.task = task;
    }

    public SceneDeviceTaskBean getDeviceTaskBean() {
        return deviceTaskBean;
    }

    public void setDeviceTaskBean(SceneDeviceTaskBean deviceTaskBean) {
        this.deviceTaskBean = deviceTaskBean;
    }

    public long getTempId() {
        return tempId;
    }

    public void setTempId(long tempId) {
        this.tempId = tempId;
    }
}
