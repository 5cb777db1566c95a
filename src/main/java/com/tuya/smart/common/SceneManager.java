/*
 * Serves home scene calls along three paths. Scene create, list and sort go through one
 * SceneBusiness, while the condition and operation lists are requested straight from the cloud
 * through this class's own Business base. The device pickers read the home relation cache and make
 * no request at all. A successful create runs notifySceneChanged before the caller's callback, so
 * registered listeners always see the new scene first.
 */
package com.tuya.smart.common;

import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.api.ITuyaHomeSceneManager;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISmartUpdateListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 场景列表的实现；场景有增删改时通知 ISmartUpdateListener
 */
public class SceneManager extends Business implements ITuyaHomeSceneManager {

    /**
     * Cloud API names for the condition catalogue and for one device's condition and task
     * operation lists; each is sent at version "1.0".
     */
    private static final String API_CONDITION_LIST = "tuya.m.linkage.condition.list";
    private static final String API_DEV_CONDITION_LIST = "tuya.m.linkage.dev.condition.list";
    private static final String API_DEV_TASK_LIST = "tuya.m.linkage.dev.task.list";

    /** 动作执行者：下发数据点 */
    public static final String EXECUTOR_DP_ISSUE = "dpIssue";

    /**
     * Built eagerly and returned by getInstance. Another instance created through the implicit
     * constructor would keep its own listener list and its own SceneBusiness.
     */
    private static final SceneManager INSTANCE = new SceneManager();

    /**
     * Carries the scene create, list and sort requests for this manager.
     */
    private final SceneBusiness sceneBusiness = new SceneBusiness();
    /**
     * Copy-on-write, so notifySceneChanged can iterate while listeners register or unregister
     * during its callbacks or from other threads.
     */
    private final List<ISmartUpdateListener> listeners = new CopyOnWriteArrayList<>();

    public static SceneManager getInstance() {
        return INSTANCE;
    }

    /**
     * 场景有变化时调用
     */
    public void notifySceneChanged() {
        // Iterates a snapshot, so a listener removed during this loop still gets this call, and
        // one added during it does not.
        for (ISmartUpdateListener listener : listeners) {
            listener.onSmartUpdateListener();
        }
    }

    @Override
    public void createScene(long homeId, String name, boolean stickyOnTop, String background, List<SceneCondition> conditions,
                            List<SceneTask> tasks, int matchType, final ITuyaResultCallback<SceneBean> callback) {
        // The new scene is always created enabled. The conditions and tasks are set as given, with
        // no copy and no null check.
        SceneBean sceneBean = new SceneBean();
        sceneBean.setName(name);
        sceneBean.setStickyOnTop(stickyOnTop);
        sceneBean.setBackground(background);
        sceneBean.setConditions(conditions);
        sceneBean.setActions(tasks);
        sceneBean.setMatchType(matchType);
        sceneBean.setEnabled(true);
        sceneBusiness.createScene(homeId, sceneBean, new ITuyaResultCallback<SceneBean>() {
            @Override
            public void onSuccess(SceneBean result) {
                // Listeners are told only on success and before the caller. An error reaches only
                // the callback, and a null callback is allowed here.
                notifySceneChanged();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void getSceneList(long homeId, final ITuyaResultCallback<List<SceneBean>> callback) {
        // Adapts the ArrayList from SceneBusiness to the List the interface promises. The callback
        // is used without a null check, so callers must pass one.
        sceneBusiness.getSceneList(homeId, new ITuyaResultCallback<ArrayList<SceneBean>>() {
            @Override
            public void onSuccess(ArrayList<SceneBean> result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void sortSceneList(long homeId, List<String> sceneIds, IResultCallback callback) {
        // sceneIds is handed over as is, and listeners are not notified after a sort.
        sceneBusiness.sortSceneList(homeId, sceneIds, callback);
    }

    @Override
    public SceneTask createDpTask(String devId, HashMap<String, Object> dps) {
        // Builds the task locally, with no request. Name and icon are filled only when the device
        // is in the home relation cache; otherwise they stay unset.
        SceneTask task = new SceneTask();
        task.setEntityId(devId);
        DeviceBean device = TuyaHomeRelationCacheManager.getInstance().getDeviceBean(devId);
        if (device != null) {
            task.setEntityName(device.getName());
            task.setDevIcon(device.getIconUrl());
        }
        // Marks the task as a data-point issue, and the dps map becomes its executor property as
        // given.
        task.setActionExecutor(EXECUTOR_DP_ISSUE);
        task.setExecutorProperty(dps);
        return task;
    }

    @Override
    public void getTaskDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback) {
        // Task and condition pickers both answer at once, on the caller's thread, with every
        // cached device of the home.
        callback.onSuccess(homeDevices(homeId));
    }

    @Override
    public void getConditionDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback) {
        callback.onSuccess(homeDevices(homeId));
    }

    /**
     * Returns a new list, so a caller may change it without touching the cache. An unknown home,
     * or a home with no device list, gives an empty list, never null.
     */
    private static List<DeviceBean> homeDevices(long homeId) {
        HomeBean home = TuyaHomeRelationCacheManager.getInstance().getHomeBean(homeId);
        List<DeviceBean> devices = new ArrayList<>();
        if (home != null && home.getDeviceList() != null) {
            devices.addAll(home.getDeviceList());
        }
        return devices;
    }

    @Override
    public void getConditionList(boolean isFahrenheit, ITuyaResultCallback<List<ConditionListBean>> callback) {
        ApiParams params = new ApiParams(API_CONDITION_LIST, "1.0");
        // isFahrenheit false sends "C", and true sends "F".
        params.putPostData("tempUnit", isFahrenheit ? "F" : "C");
        // widen fits the caller's List callback to the ArrayList type, and toCallback turns that
        // into the listener asyncArrayList expects.
        asyncArrayList(params, ConditionListBean.class, SceneBusiness.<ArrayList<ConditionListBean>>toCallback(widen(callback)));
    }

    @Override
    public void getDeviceConditionOperationList(String devId, ITuyaResultCallback<List<TaskListBean>> callback) {
        ApiParams params = new ApiParams(API_DEV_CONDITION_LIST, "1.0");
        params.putPostData("devId", devId);
        // The condition and task operation lists use the same request shape for one device; only
        // the API name differs.
        asyncArrayList(params, TaskListBean.class, SceneBusiness.<ArrayList<TaskListBean>>toCallback(widen(callback)));
    }

    @Override
    public void getDeviceTaskOperationList(String devId, ITuyaResultCallback<List<TaskListBean>> callback) {
        ApiParams params = new ApiParams(API_DEV_TASK_LIST, "1.0");
        params.putPostData("devId", devId);
        asyncArrayList(params, TaskListBean.class, SceneBusiness.<ArrayList<TaskListBean>>toCallback(widen(callback)));
    }

    /**
     * Forwards results and errors unchanged, so a List callback can stand where an ArrayList
     * callback is typed. The wrapped callback must not be null.
     */
    private static <T> ITuyaResultCallback<ArrayList<T>> widen(final ITuyaResultCallback<List<T>> callback) {
        return new ITuyaResultCallback<ArrayList<T>>() {
            @Override
            public void onSuccess(ArrayList<T> result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        };
    }

    @Override
    public void registerSmartUpdateListener(ISmartUpdateListener listener) {
        // Null and equal duplicates are ignored, so each listener is called once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unRegisterSmartUpdateListener(ISmartUpdateListener listener) {
        // Removing a listener that was never registered does nothing.
        listeners.remove(listener);
    }

    @Override
    public ITuyaZigBeeLocalScene newTuyaZigBeeLocalScene(List<SceneTask> addTasks, List<SceneTask> deleteTasks) {
        // Each call returns a new scene object built from the two task lists; nothing is kept
        // here.
        return new TuyaZigBeeLocalScene(addTasks, deleteTasks);
    }
}
