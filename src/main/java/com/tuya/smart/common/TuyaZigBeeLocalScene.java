/*
 * Keeps its own copies of the tasks to add and delete, given at construction. Configuring checks
 * each task's device in the SDK's cached data and sorts the tasks in one synchronous callback:
 * Zigbee sub-device tasks become errors and all others count as successes. Executing a scene keeps
 * only dp-issue tasks that have properties and publishes them one device at a time. Each publish
 * starts only after the previous one succeeds, and the first failure ends the chain.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地场景：动作不经云端，按设备逐个下发 dp（设备实例按局域网或云端通道发送）。
 * addTasks / deleteTasks 是编辑场景时要写入或移出网关本地场景的动作
 */
public class TuyaZigBeeLocalScene implements ITuyaZigBeeLocalScene {

    private static final String TAG = "TuyaZigBeeLocalScene";

    /**
     * 网关不支持本地场景时动作的错误码
     */
    private static final int ERROR_NOT_SUPPORT = 1;

    /**
     * Copies of the constructor lists, so later changes to the caller's lists have no effect here;
     * a null list becomes empty.
     */
    private final List<SceneTask> addTasks = new ArrayList<>();
    private final List<SceneTask> deleteTasks = new ArrayList<>();

    public TuyaZigBeeLocalScene(List<SceneTask> addTasks, List<SceneTask> deleteTasks) {
        if (addTasks != null) {
            this.addTasks.addAll(addTasks);
        }
        if (deleteTasks != null) {
            this.deleteTasks.addAll(deleteTasks);
        }
    }

    /**
     * 只有 Zigbee 子设备的动作要写入网关；这一层的网关通道不带本地场景命令，所以这些动作都报为失败，
     * 其余动作无需写入，算作成功
     */
    @Override
    public void startConfigLocalScene(ITuyaZigBeeConfigLocalSceneCallback callback) {
        // Add tasks come first and delete tasks follow in one combined list, and both kinds go
        // through the same check.
        List<SceneTask> all = new ArrayList<>(addTasks);
        all.addAll(deleteTasks);
        retrySendCommandTask(all, callback);
    }

    /**
     * 再次写入给定的动作，结果同 startConfigLocalScene
     */
    @Override
    public void retrySendCommandTask(List<SceneTask> all, ITuyaZigBeeConfigLocalSceneCallback callback) {
        List<SceneTask> success = new ArrayList<>();
        Map<String, Integer> errors = new HashMap<>();
        for (SceneTask task : all) {
            // Looks the device up by entity id; a task whose device is not in the cache counts as
            // a success.
            DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
            if (dev != null && dev.isZigBeeSubDev()) {
                // Errors are keyed by entity id, so two tasks for the same device leave one map
                // entry while both are left out of success.
                errors.put(task.getEntityId(), ERROR_NOT_SUPPORT);
            } else {
                success.add(task);
            }
        }
        if (callback != null) {
            // The callback fires within this same call, once, with both results.
            callback.onLocalSceneConfigSuccess(success, errors);
        }
    }

    @Override
    public void executeLocalScene(List<SceneTask> tasks, final IResultCallback callback) {
        final List<SceneTask> dpTasks = new ArrayList<>();
        if (tasks != null) {
            for (SceneTask task : tasks) {
                // Tasks with another executor, or with no property, are silently skipped; a null
                // task list yields an empty chain.
                if (SceneManager.EXECUTOR_DP_ISSUE.equals(task.getActionExecutor()) && task.getExecutorProperty() != null) {
                    dpTasks.add(task);
                }
            }
        }
        // An empty list reaches the end check at once, so the callback reports success without
        // publishing anything.
        publishNext(dpTasks, 0, callback);
    }

    private void publishNext(final List<SceneTask> tasks, final int index, final IResultCallback callback) {
        if (index >= tasks.size()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        SceneTask task = tasks.get(index);
        // The task's executor property is serialized to a JSON string and published as the
        // device's dps.
        String dps = JSONObject.toJSONString(task.getExecutorProperty());
        TuyaHomeSdk.newDeviceInstance(task.getEntityId()).publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.d(TAG, "local task failed: " + code);
                if (callback != null) {
                    // After a failure the remaining tasks are never sent and onSuccess is never
                    // called.
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                publishNext(tasks, index + 1, callback);
            }
        });
    }
}
