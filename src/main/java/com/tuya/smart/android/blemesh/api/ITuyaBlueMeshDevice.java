package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;

/**
 * newBlueMeshDeviceInstance(meshId) 交出的 mesh：ITuyaBlueMesh 加上子设备状态的监听和本地查询
 */
public interface ITuyaBlueMeshDevice extends ITuyaBlueMesh {

    void registerMeshDevListener(IMeshDevListener listener);

    void unRegisterMeshDevListener();

    /**
     * 经蓝牙问一遍所有节点是否在线，结果从 IMeshDevListener.onStatusChanged 回来
     */
    void queryAllOnLineStatusByLocal(IResultCallback callback);

    void querySubDevStatusByLocal(String pcc, String nodeId, IResultCallback callback);
}
