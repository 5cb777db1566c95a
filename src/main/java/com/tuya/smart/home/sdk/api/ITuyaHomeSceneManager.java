/*
 * Home-level scene operations: creating, listing and ordering scenes, building device actions, and
 * fetching candidate devices, conditions and per-device operations. Most results come back through
 * ITuyaResultCallback. createDpTask and newTuyaZigBeeLocalScene return their results directly.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISmartUpdateListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;

/**
 * 家庭的场景列表：创建、查询、排序，以及条件和动作的候选项
 */
public interface ITuyaHomeSceneManager {

    /**
     * Takes the same parts a SceneBean holds (name, stickyOnTop, background, conditions, tasks as
     * actions, and matchType) and reports the new SceneBean through the callback.
     */
    void createScene(long homeId, String name, boolean stickyOnTop, String background, List<SceneCondition> conditions,
                     List<SceneTask> tasks, int matchType, ITuyaResultCallback<SceneBean> callback);

    void getSceneList(long homeId, ITuyaResultCallback<List<SceneBean>> callback);

    /**
     * The order of sceneIds in the list is the order that is sent.
     */
    void sortSceneList(long homeId, List<String> sceneIds, IResultCallback callback);

    /**
     * Builds a SceneTask directly, with no callback, from a device id and a map of dps keys to
     * values.
     */
    SceneTask createDpTask(String devId, HashMap<String, Object> dps);

    void getTaskDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback);

    void getConditionDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback);

    /**
     * isFahrenheit selects the temperature unit for the returned condition lists.
     */
    void getConditionList(boolean isFahrenheit, ITuyaResultCallback<List<ConditionListBean>> callback);

    void getDeviceConditionOperationList(String devId, ITuyaResultCallback<List<TaskListBean>> callback);

    void getDeviceTaskOperationList(String devId, ITuyaResultCallback<List<TaskListBean>> callback);

    /**
     * Register and unregister with the same listener object.
     */
    void registerSmartUpdateListener(ISmartUpdateListener listener);

    void unRegisterSmartUpdateListener(ISmartUpdateListener listener);

    /**
     * Returns an ITuyaZigBeeLocalScene that keeps both task lists for its later
     * startConfigLocalScene call.
     */
    ITuyaZigBeeLocalScene newTuyaZigBeeLocalScene(List<SceneTask> addTasks, List<SceneTask> deleteTasks);
}
