/*
 * Routes scene operations to one SceneBusiness through a single process-wide handle. The handle
 * keeps the scene id from the latest getInstance call, and executeScene and deleteScene act on
 * that id. Enable, disable and modify take their target from their arguments instead.
 */
package com.tuya.smart.common;

import com.tuya.smart.home.sdk.api.ITuyaHomeScene;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

public class SceneHandle implements ITuyaHomeScene {

    private static SceneHandle instance;

    private String sceneId;

    private SceneBusiness sceneBusiness;

    // One shared instance; each call points it at the given scene.
    public static SceneHandle getInstance(String sceneId) {
        if (instance == null) {
            synchronized (SceneHandle.class) {
                // Re-checked under the lock: another thread may have created the instance
                // meanwhile, so this caller only retargets it.
                if (instance == null) {
                    instance = new SceneHandle(sceneId);
                } else {
                    instance.updateSceneId(sceneId);
                }
            }
        } else {
            instance.updateSceneId(sceneId);
        }
        return instance;
    }

    private SceneHandle(String sceneId) {
        this.sceneId = sceneId;
        // Created once with the first instance and reused for every later scene id.
        sceneBusiness = new SceneBusiness();
    }

    private void updateSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    @Override
    public void executeScene(IResultCallback callback) {
        // Uses the last id set: getInstance("a") then getInstance("b") makes this run "b".
        sceneBusiness.executeScene(sceneId, callback);
    }

    @Override
    public void deleteScene(IResultCallback callback) {
        sceneBusiness.deleteScene(sceneId, callback);
    }

    @Override
    public void modifyScene(SceneBean sceneReqBean, ITuyaResultCallback<SceneBean> callback) {
        sceneBusiness.modifyScene(sceneReqBean,callback);
    }

    @Override
    public void disableScene(String sceneId, IResultCallback callback) {
        // Uses the parameter, not the stored sceneId.
        sceneBusiness.setSceneEnabled(false,sceneId,callback);
    }

    @Override
    public void enableScene(String sceneId, IResultCallback callback) {
        sceneBusiness.setSceneEnabled(true,sceneId,callback);
    }

    @Override
    public void onDestroy() {
        // The static instance remains afterwards and keeps this same SceneBusiness.
        sceneBusiness.onDestroy();
    }
}
