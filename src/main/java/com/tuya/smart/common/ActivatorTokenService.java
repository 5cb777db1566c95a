/*
 * Asks the cloud for a pairing token for one mesh node and hands it to an ITuyaActivatorGetToken.
 * The request carries home id, product key, mesh and node ids, device uuid, the md5 of its authKey
 * and a protocol version. tokenAnswer is static and package-visible, so any code in the package
 * can turn a token answer into the same callback. reportActivated is fire-and-forget: its outcome
 * is only logged.
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

/**
 * mesh Wi-Fi 网关的配网 token：向云端要一个给 mesh 里这个节点（meshId + nodeId）的 token，凭它入网时拿到的
 * 设备授权（uuid + authKey 的 md5）；网关用它上云后，再告诉云端这台设备已激活（token 随之用掉）
 */
public class ActivatorTokenService extends Business {
    private static final String TAG = "ActivatorTokenService";

    private static final String API_MESH_TOKEN = "tuya.m.device.mesh.token.create";
    private static final String API_ACTIVE_REPORT = "tuya.m.device.mesh.active.report";

    public void getActivatorToken(long homeId, String productKey, String meshId, String nodeId, String uuid,
                                  String authKeyMd5, String version, final ITuyaActivatorGetToken callback) {
        // Every argument goes in as post data under its own key; homeId is sent as a long.
        ApiParams params = new ApiParams(API_MESH_TOKEN, "1.0");
        params.putPostData("homeId", homeId);
        params.putPostData("productKey", productKey);
        params.putPostData("meshId", meshId);
        params.putPostData("nodeId", nodeId);
        params.putPostData("uuid", uuid);
        params.putPostData("authKey", authKeyMd5);
        params.putPostData("pv", version);
        // The answer is parsed as a JSONObject and passed through tokenAnswer, which decides
        // between success and failure.
        asyncRequest(params, tokenAnswer(callback));
    }

    /**
     * 云端的应答 {token} 交给 callback；没有 token 的应答算解析错误
     */
    static ResultListener<JSONObject> tokenAnswer(final ITuyaActivatorGetToken callback) {
        return new ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                // Network or server errors pass the response's own code and message through
                // unchanged.
                callback.onFailure(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                // A null body and a missing or empty "token" field both end as the inherited
                // ERROR_PARSE; for example {"token":""} gives onFailure(ERROR_PARSE, "no token in
                // the answer").
                String token = result == null ? null : result.getString("token");
                if (TextUtils.isEmpty(token)) {
                    callback.onFailure(ERROR_PARSE, "no token in the answer");
                } else {
                    callback.onSuccess(token);
                }
            }
        };
    }

    public void reportActivated(final String devId) {
        ApiParams params = new ApiParams(API_ACTIVE_REPORT, "1.0");
        params.putPostData("devId", devId);
        // No caller is told the outcome: both branches only log with TAG, and a failed report is
        // not retried here.
        asyncRequestBoolean(params, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                L.d(TAG, "report " + devId + " activated: " + response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                L.d(TAG, devId + " reported activated");
            }
        });
    }
}
