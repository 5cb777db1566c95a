/*
 * Holds one report of node ids in a mesh that came online or went offline. Both lists are kept and
 * returned as given, not copied, so everyone holding the event shares them.
 */
package com.tuya.smart.common;

import java.util.List;

/**
 * mesh 子设备的上下线（节点 id 列表），devId 是报告它的网关，本地报告时为空
 */
public class MeshSubDeviceStatusEvent {
    private final String meshId;
    private final String devId;
    private final List<String> online;
    private final List<String> offline;

    public MeshSubDeviceStatusEvent(String meshId, String devId, List<String> online, List<String> offline) {
        this.meshId = meshId;
        this.devId = devId;
        this.online = online;
        this.offline = offline;
    }

    public String getMeshId() {
        return meshId;
    }

    public String getDevId() {
        return devId;
    }

    public List<String> getOnline() {
        return online;
    }

    public List<String> getOffline() {
        return offline;
    }
}
