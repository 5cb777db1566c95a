/*
 * Plain holder pairing a mesh node id with a gateway-reported online flag. The getters return
 * exactly what the setters stored, and nothing is checked.
 */
package com.tuya.sdk.bluemesh.bean;

/**
 * 网关下的一个 mesh 节点和它在网关那里的在线状态
 */
public class MeshRelationBean {
    private String nodeId;
    private boolean isOnline;

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }
}
