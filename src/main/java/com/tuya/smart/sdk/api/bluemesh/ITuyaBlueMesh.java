/*
 * Manages one mesh network. Dps go out by nodeId, with no target, or by localId, the same id
 * addGroup takes for a new group; raw bytes go out as they are. Sub-devices are looked up by devId
 * or nodeId, and added with their uuid, node id, auth key, product key and version. isCloudOnline
 * and the lookups answer at once, while the other calls report through callbacks.
 */
package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * 一个蓝牙 mesh 网络：云端的 mesh 和子设备管理，经蓝牙下发的 dp
 */
public interface ITuyaBlueMesh {

    boolean isCloudOnline();

    void removeMesh(IResultCallback callback);

    void renameMesh(String meshName, IResultCallback callback);

    void addSubDev(String uuid, String nodeId, String encryptedAuthKey, String productKey, String version, IAddSubDevCallback callback);

    void renameMeshSubDev(String devId, String name, IResultCallback callback);

    void publishDps(String nodeId, String pcc, String dps, IResultCallback callback);

    void broadcastDps(String pcc, String dps, IResultCallback callback);

    void multicastDps(String localId, String pcc, String dps, IResultCallback callback);

    void publishRawData(byte[] data, IResultCallback callback);

    DeviceBean getMeshSubDevBean(String devId);

    DeviceBean getMeshSubDevBeanByNodeId(String nodeId);

    List<DeviceBean> getMeshSubDevList();

    void removeMeshSubDev(String devId, IResultCallback callback);

    void getDataByDpIds(String nodeId, List<Integer> dpIds, IResultCallback callback);

    void addGroup(String name, String pcc, String localId, IAddGroupCallback callback);

    void onDestroy();
}
