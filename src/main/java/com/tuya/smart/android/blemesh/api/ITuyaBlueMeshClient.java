/*
 * Declares the lifecycle of the mesh Bluetooth client: init with a mesh id, start and stop,
 * search, and destroy.
 */
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.sdk.bean.BlueMeshBean;

/**
 * 连接当前家庭 mesh 的蓝牙客户端
 */
public interface ITuyaBlueMeshClient {

    void initMesh(String meshId);

    void destroyMesh();

    /**
     * 开始找 mesh 里可连的节点，searchTime 毫秒内没找到就停下
     */
    void startClient(BlueMeshBean meshBean, long searchTime);

    void stopClient();

    void startSearch();

    void stopSearch();

    /**
     * Reports the client's state as one of the three MeshClientStatusEnum values.
     */
    MeshClientStatusEnum getStatus();
}
