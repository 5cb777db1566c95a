/*
 * Adds listener registration to ITuyaBlueMesh, plus local Bluetooth queries; for the documented
 * ones, answers arrive through IMeshDevListener, not through the IResultCallback.
 */
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.android.blemesh.bean.DpsParseBean;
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

    /**
     * Targets one node by pcc and nodeId, the same pair that publishDps uses.
     */
    void querySubDevStatusByLocal(String pcc, String nodeId, IResultCallback callback);

    /**
     * 问一个节点要一个数据点（厂商 pcc 的协议里的那个点），应答从 IMeshDevListener 回来
     */
    void publishDps(String pcc, String nodeId, DpsParseBean dp, IResultCallback callback);
}
