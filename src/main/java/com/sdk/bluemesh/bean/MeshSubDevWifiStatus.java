/*
 * Keeps one flag per gateway id in a map, so a later report from the same gateway replaces that
 * gateway's earlier one.
 */
package com.tuya.sdk.bluemesh.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个 mesh 节点经各网关的云端在线状态：有一个网关看得到它就算在线
 */
public class MeshSubDevWifiStatus {
    private final String nodeId;
    private final Map<String, Boolean> gatewayStatus = new HashMap<>();

    public MeshSubDevWifiStatus(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setDevCloudStatus(String gwId, boolean online) {
        gatewayStatus.put(gwId, online);
    }

    /**
     * With no reports yet, or with every gateway reporting false, containsValue finds no TRUE and
     * the node counts as offline.
     */
    public boolean getCloudStatus() {
        return gatewayStatus.containsValue(Boolean.TRUE);
    }

    @Override
    public String toString() {
        // Prints the node id directly followed by the map's own text, e.g. n1{gw1=true}.
        return nodeId + gatewayStatus;
    }
}
