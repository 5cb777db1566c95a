/*
 * Actions on one existing scene. Execute, delete and modify take no scene id, so the implementing
 * object is tied to one scene. Enable and disable take the scene id explicitly.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * 一个场景：执行、修改、删除、启用和停用（实现为 SceneHandle）
 */
public interface ITuyaHomeScene {

    void executeScene(IResultCallback callback);

    void deleteScene(IResultCallback callback);

    /**
     * The callback receives a SceneBean as the result of the change.
     */
    void modifyScene(SceneBean sceneBean, ITuyaResultCallback<SceneBean> callback);

    void enableScene(String sceneId, IResultCallback callback);

    void disableScene(String sceneId, IResultCallback callback);

    void onDestroy();
}
