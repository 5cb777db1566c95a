/*
 * Two cloud calls for Bluetooth mesh. Each one sends its post data through the Business async
 * helpers and returns the parsed reply to the listener.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sdk.bean.BlueMeshBean;

/**
 * mesh 节点地址：向云端要 mesh 里一个空闲的节点地址（结果是 Integer）；给家庭建一个 mesh
 */
public class MeshBusiness extends Business {

    private static final String API_NODE_ALLOC = "tuya.m.device.ble.mesh.node.alloc";
    private static final String API_MESH_CREATE = "tuya.m.mesh.create";

    /**
     * The listener is raw, but the reply is parsed as Integer, so the listener receives an
     * Integer.
     */
    public void requestNodeId(String meshId, ResultListener listener) {
        ApiParams params = new ApiParams(API_NODE_ALLOC, "1.0");
        params.putPostData("meshId", meshId);
        asyncRequest(params, Integer.class, listener);
    }

    /**
     * 家庭里新建一个 mesh，云端给它 mesh 名（code）和密码
     */
    public void createMesh(long homeId, String name, ResultListener<BlueMeshBean> listener) {
        ApiParams params = new ApiParams(API_MESH_CREATE, "1.0");
        // The home id is sent as a post field named gid, not through setGid.
        params.putPostData("gid", homeId);
        params.putPostData("name", name);
        asyncRequest(params, BlueMeshBean.class, listener);
    }
}
