/*
 * Immutable value that pairs a node's raw dps JSON with its mesh id, node id, device id and an int
 * type, all fixed in the constructor. Nothing here parses or checks the dps text.
 */
package com.tuya.smart.common;

/**
 * 一个 mesh 节点报来的数据点：dps 是原样的 JSON 文本
 */
public class MeshDpsEvent {
    private final String meshId;
    private final String nodeId;
    private final String devId;
    private final int type;
    private final String dps;

    public MeshDpsEvent(String meshId, String nodeId, String devId, int type, String dps) {
        this.meshId = meshId;
        this.nodeId = nodeId;
        this.devId = devId;
        this.type = type;
        this.dps = dps;
    }

    public String getMeshId() {
        return meshId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getDevId() {
        return devId;
    }

    public int getType() {
        return type;
    }

    public String getDps() {
        return dps;
    }
}
