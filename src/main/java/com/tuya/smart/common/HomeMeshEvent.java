/*
 * Immutable event carrying a home id and the mesh id now set for that home.
 */
package com.tuya.smart.common;

/**
 * 家庭的 mesh 变了（新建或换了）
 */
public class HomeMeshEvent {
    private final long homeId;
    private final String meshId;

    public HomeMeshEvent(long homeId, String meshId) {
        this.homeId = homeId;
        this.meshId = meshId;
    }

    public long getHomeId() {
        return homeId;
    }

    public String getMeshId() {
        return meshId;
    }
}
