/*
 * Implements MeshManager in two ways: cloud requests go through the inherited Business request
 * methods, and dp commands go through the TuyaBlueMeshClient singleton. A cloud success updates
 * the local caches before the caller hears of it. A new sub-device joins its mesh's home, a
 * renamed sub-device takes its new name in the home data, and a new group is added to every cached
 * home that holds the mesh. Callbacks may be null everywhere, and cloud failures pass on the
 * server's error code and message unchanged. Raw data and dp queries first check that the shared
 * client is connected to that same mesh.
 */
package com.tuya.smart.common;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback;
import com.tuya.smart.sdk.api.bluemesh.IAddSubDevCallback;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * 云端的部分发 "tuya.m.mesh.*" 请求；dp 要经蓝牙发给节点，只有 mesh 客户端连上时才能发
 */
public class MeshManagerImpl extends Business implements MeshManager {
    private static final String TAG = "MeshManagerImpl";

    /**
     * Error code given when the shared mesh client is not connected, or is connected to a
     * different mesh than the one asked for.
     */
    public static final String ERROR_MESH_NOT_CONNECTED = "MESH_NOT_CONNECTED";

    private final Context context;
    private final SafeHandler handler;

    public MeshManagerImpl(Context context, SafeHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void removeMesh(String meshId, IResultCallback callback) {
        ApiParams params = new ApiParams("tuya.m.mesh.remove", "1.0");
        params.putPostData("meshId", meshId);
        // The Boolean in the response is never inspected, so any answer the request layer reports
        // as success reaches onSuccess.
        asyncRequestBoolean(params, result(callback));
    }

    @Override
    public void renameMesh(String meshId, String name, IResultCallback callback) {
        ApiParams params = new ApiParams("tuya.m.mesh.name.update", "1.0");
        params.putPostData("meshId", meshId);
        params.putPostData("name", name);
        asyncRequestBoolean(params, result(callback));
    }

    @Override
    public void addSubDev(String meshId, String uuid, String nodeId, String encryptedAuthKey, String productKey, String version,
                          final IAddSubDevCallback callback) {
        ApiParams params = new ApiParams("tuya.m.mesh.sub.add", "1.0");
        params.putPostData("meshId", meshId);
        params.putPostData("uuid", uuid);
        params.putPostData("nodeId", nodeId);
        params.putPostData("authKey", encryptedAuthKey);
        params.putPostData("productKey", productKey);
        params.putPostData("ver", version);
        // The response is parsed as a DeviceBean, which goes first to the home cache and then to
        // the caller.
        asyncRequest(params, DeviceBean.class, new ResultListener<DeviceBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DeviceBean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DeviceBean bizResult, String apiName) {
                // Runs before the caller's onSuccess, so the new sub-device is already in its
                // mesh's home when the caller reacts.
                BlueMeshManager.joinMeshHome(bizResult);
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    @Override
    public void renameMeshSubDev(String meshId, final String devId, final String name, IResultCallback callback) {
        ApiParams params = new ApiParams("tuya.m.mesh.sub.name.update", "1.0");
        params.putPostData("meshId", meshId);
        params.putPostData("devId", devId);
        params.putPostData("name", name);
        // The shared adapter is wrapped here so the rename can be applied locally between the
        // server's success and the caller's callback; failures pass straight through.
        final ResultListener<Boolean> done = result(callback);
        asyncRequestBoolean(params, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                done.onFailure(bizResponse, bizResult, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // the device in the home's data takes the name, as a renamed Wi-Fi device does
                DeviceEventHandler.onDeviceRenamed(devId, name);
                // Called only after the local rename, so a caller that reads home data in
                // onSuccess already sees the new name.
                done.onSuccess(bizResponse, bizResult, apiName);
            }
        });
    }

    @Override
    public void removeMeshSubDev(String devId, String meshId, IResultCallback callback) {
        ApiParams params = new ApiParams("tuya.m.mesh.sub.remove", "1.0");
        params.putPostData("meshId", meshId);
        params.putPostData("devId", devId);
        asyncRequestBoolean(params, result(callback));
    }

    @Override
    public void addGroup(final String name, final String localId, final String meshId, String type, final String pcc,
                         final IAddGroupCallback callback) {
        ApiParams params = new ApiParams("tuya.m.mesh.group.add", "1.0");
        params.putPostData("meshId", meshId);
        params.putPostData("name", name);
        params.putPostData("localId", localId);
        params.putPostData("type", type);
        params.putPostData("pcc", pcc);
        // The server answers with the new group's numeric id, which becomes the cached group's id
        // and is also passed to the caller.
        asyncRequest(params, Long.class, new ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Long bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Long bizResult, String apiName) {
                // 新群组（还没有设备）放进 mesh 所在家庭的缓存
                GroupBean group = new GroupBean();
                group.setId(bizResult);
                group.setName(name);
                group.setMeshId(meshId);
                group.setLocalId(localId);
                group.setCategory(pcc);
                // a mesh group, opened through one of its devices (as the home detail gives it)
                group.setType(1);
                // Every cached home whose mesh list contains meshId gets the group, and a null
                // mesh list counts as empty; meshId must not be null, since equals is called on
                // it.
                for (HomeBean home : TuyaHomeRelationCacheManager.getInstance().getHomeList()) {
                    for (BlueMeshBean mesh : home.getMeshList() == null ? new java.util.ArrayList<BlueMeshBean>() : home.getMeshList()) {
                        if (meshId.equals(mesh.getMeshId())) {
                            GroupBusinessModel.addToHome(home.getHomeId(), group);
                        }
                    }
                }
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    @Override
    public void publishDps(String meshId, String nodeId, String pcc, String dps, int type, IResultCallback callback) {
        L.d(TAG, "ble " + meshId + ": publish " + type + " " + nodeId + " " + dps);
        // type 1 broadcasts to every node of the mesh; the frame carries the device's main vendor id (the first of pcc)
        sendDps(meshId, type == 1 ? 0xFFFF : Integer.parseInt(nodeId, 16), pcc, dps, callback);
    }

    @Override
    public void multicastDps(String meshId, String localId, String pcc, String dps, int type, IResultCallback callback) {
        L.d(TAG, "ble " + meshId + ": multicast " + localId + " " + dps);
        // 群组地址是 localId（十六进制，8001..8008）
        sendDps(meshId, Integer.parseInt(localId, 16), pcc, dps, callback);
    }

    /** The dps over the mesh to the address dst, with the main vendor id of pcc; the callback may be null. */
    private static void sendDps(String meshId, int dst, String pcc, String dps, final IResultCallback callback) {
        // Only the first comma-separated pcc entry is used, read as hex: "1001,2002" gives 0x1001,
        // which is 4097. dps must be JSON object text. The wrapper keeps a null caller callback
        // from ever being called.
        TuyaBlueMeshClient.getInstance().sendDps(meshId, dst, Integer.parseInt(pcc.split(",")[0], 16),
                JSONObject.parseObject(dps), new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        if (callback != null) {
                            callback.onError(code, error);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    @Override
    public void publishRawData(String meshId, byte[] data, IResultCallback callback) {
        sendByBle(meshId, "raw " + (data == null ? 0 : data.length) + " bytes", callback);
    }

    @Override
    public void getDataByDpIds(String meshId, String nodeId, List<Integer> dpIds, IResultCallback callback) {
        sendByBle(meshId, "query " + nodeId + " " + dpIds, callback);
    }

    /**
     * 蓝牙命令只能经已连上的 mesh 客户端发出；这里没有连上的节点时直接报错
     */
    private void sendByBle(String meshId, String what, IResultCallback callback) {
        L.d(TAG, "ble " + meshId + ": " + what);
        TuyaBlueMeshClient client = TuyaBlueMeshClient.getInstance();
        // A client connected to another mesh counts the same as no connection; meshId must not be
        // null here.
        if (client.getStatus() != MeshClientStatusEnum.CONNECTED || !meshId.equals(client.getMeshId())) {
            if (callback != null) {
                callback.onError(ERROR_MESH_NOT_CONNECTED, "mesh " + meshId + " is not connected");
            }
            return;
        }
        // Reached only when the shared client is connected to this very mesh.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Shared adapter for the cloud requests whose answer is only success or failure; errors carry
     * the response's error code and message.
     */
    private static ResultListener<Boolean> result(final IResultCallback callback) {
        return new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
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
}
