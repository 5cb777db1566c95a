package com.tuya.smart.common;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * mesh 节点地址：向云端要 mesh 里一个空闲的节点地址（结果是 Integer）
 */
public class MeshBusiness extends Business {

    private static final String API_NODE_ALLOC = "tuya.m.device.ble.mesh.node.alloc";

    public void requestNodeId(String meshId, ResultListener listener) {
        ApiParams params = new ApiParams(API_NODE_ALLOC, "1.0");
        params.putPostData("meshId", meshId);
        asyncRequest(params, Integer.class, listener);
    }
}
