/*
 * Scene cloud calls at API version 1.0. Each builds ApiParams, posting the scene id as "ruleId" or
 * scoping by home gid, and hands the reply to Business. The two toCallback adapters turn Business
 * results into the SDK callbacks. A null callback is allowed everywhere: the request still runs
 * and its outcome is dropped.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景的云端接口
 */
public class SceneBusiness extends Business {

    private static final String API_LIST = "tuya.m.linkage.rule.list";
    private static final String API_ADD = "tuya.m.linkage.rule.add";
    private static final String API_UPDATE = "tuya.m.linkage.rule.update";
    private static final String API_REMOVE = "tuya.m.linkage.rule.remove";
    private static final String API_TRIGGER = "tuya.m.linkage.rule.trigger";
    private static final String API_ENABLE = "tuya.m.linkage.rule.enable";
    private static final String API_DISABLE = "tuya.m.linkage.rule.disable";
    private static final String API_SORT = "tuya.m.linkage.rule.sort";

    /**
     * For calls whose Boolean result is ignored: any success becomes onSuccess with no value.
     */
    private static Business.ResultListener<Boolean> toCallback(final IResultCallback callback) {
        return new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    // Failures pass on the BusinessResponse error code and message unchanged.
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };
    }

    /**
     * Generic adapter that passes the parsed result to onSuccess; package-visible, unlike the
     * Boolean one.
     */
    static <T> Business.ResultListener<T> toCallback(final ITuyaResultCallback<T> callback) {
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, T bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        };
    }

    /**
     * Scene id is posted under the key "ruleId".
     */
    private static ApiParams ruleParams(String api, String sceneId) {
        ApiParams params = new ApiParams(api, "1.0");
        params.putPostData("ruleId", sceneId);
        return params;
    }

    public void executeScene(String sceneId, IResultCallback callback) {
        asyncRequestBoolean(ruleParams(API_TRIGGER, sceneId), toCallback(callback));
    }

    public void deleteScene(String sceneId, IResultCallback callback) {
        asyncRequestBoolean(ruleParams(API_REMOVE, sceneId), toCallback(callback));
    }

    public void setSceneEnabled(boolean enabled, String sceneId, IResultCallback callback) {
        // The flag only chooses between two APIs; both post the same parameters.
        asyncRequestBoolean(ruleParams(enabled ? API_ENABLE : API_DISABLE, sceneId), toCallback(callback));
    }

    public void modifyScene(SceneBean sceneBean, ITuyaResultCallback<SceneBean> callback) {
        ApiParams params = ruleParams(API_UPDATE, sceneBean.getId());
        // The whole SceneBean is serialized with fastjson and sent under "rule"; the reply is
        // parsed back into a SceneBean.
        params.putPostData("rule", JSON.toJSON(sceneBean));
        asyncRequest(params, SceneBean.class, toCallback(callback));
    }

    public void createScene(long homeId, SceneBean sceneBean, ITuyaResultCallback<SceneBean> callback) {
        ApiParams params = new ApiParams(API_ADD, "1.0");
        // New scenes are scoped by home gid instead of a rule id.
        params.setGid(homeId);
        params.putPostData("rule", JSON.toJSON(sceneBean));
        asyncRequest(params, SceneBean.class, toCallback(callback));
    }

    public void getSceneList(long homeId, ITuyaResultCallback<ArrayList<SceneBean>> callback) {
        ApiParams params = new ApiParams(API_LIST, "1.0");
        params.setGid(homeId);
        asyncArrayList(params, SceneBean.class, toCallback(callback));
    }

    public void sortSceneList(long homeId, List<String> sceneIds, IResultCallback callback) {
        ApiParams params = new ApiParams(API_SORT, "1.0");
        params.setGid(homeId);
        // Ids are copied into a JSONArray in list order, which sets the order of the scenes.
        params.putPostData("ruleIds", new JSONArray(new ArrayList<Object>(sceneIds)));
        asyncRequestBoolean(params, toCallback(callback));
    }
}
