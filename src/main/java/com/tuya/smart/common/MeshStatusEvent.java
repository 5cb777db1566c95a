/*
 * Snapshot of one mesh's device ids, split into online and offline lists and handed to
 * MeshStatusListener.onEvent.
 */
package com.tuya.smart.common;

import java.util.List;

public class MeshStatusEvent {

    private final String meshId;
    private final List<String> onlineDeviceIds;
    private final List<String> offlineDeviceIds;

    /**
     * Both lists are kept by reference rather than copied, so later changes by the caller show
     * through the getters.
     */
    public MeshStatusEvent(String meshId, List<String> onlineDeviceIds, List<String> offlineDeviceIds) {
        this.meshId = meshId;
        this.onlineDeviceIds = onlineDeviceIds;
        this.offlineDeviceIds = offlineDeviceIds;
    }

    public String getMeshId() {
        return meshId;
    }

    public List<String> getOnlineDeviceIds() {
        return onlineDeviceIds;
    }

    public List<String> getOfflineDeviceIds() {
        return offlineDeviceIds;
    }

}
