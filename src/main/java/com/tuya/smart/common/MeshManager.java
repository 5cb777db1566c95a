/*
 * Every operation returns nothing and reports through its callback, so a caller learns of success,
 * or gets an error code, only later and asynchronously. Node ids and group local ids are passed as
 * hexadecimal text, which the implementation parses into mesh addresses before sending.
 */
package com.tuya.smart.common;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback;
import com.tuya.smart.sdk.api.bluemesh.IAddSubDevCallback;

import java.util.List;

/**
 * BlueMeshPresenter 背后的 mesh 操作：mesh、子设备和群组走云端，dp 走蓝牙
 */
public interface MeshManager {

    void removeMesh(String meshId, IResultCallback callback);

    void renameMesh(String meshId, String name, IResultCallback callback);

    void addSubDev(String meshId, String uuid, String nodeId, String encryptedAuthKey, String productKey, String version,
                   IAddSubDevCallback callback);

    void renameMeshSubDev(String meshId, String devId, String name, IResultCallback callback);

    /**
     * Takes devId before meshId, the reverse of renameMeshSubDev; swapping the arguments would
     * send each id under the other's key.
     */
    void removeMeshSubDev(String devId, String meshId, IResultCallback callback);

    void addGroup(String name, String localId, String meshId, String type, String pcc, IAddGroupCallback callback);

    /**
     * type 0 发给一个节点，1 广播给整个 mesh
     */
    void publishDps(String meshId, String nodeId, String pcc, String dps, int type, IResultCallback callback);

    /**
     * type 2：发给一个本地群组
     */
    void multicastDps(String meshId, String localId, String pcc, String dps, int type, IResultCallback callback);

    void publishRawData(String meshId, byte[] data, IResultCallback callback);

    void getDataByDpIds(String meshId, String nodeId, List<Integer> dpIds, IResultCallback callback);

    void onDestroy();
}
