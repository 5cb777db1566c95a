/*
 * Holds two lists of ids, device ids and mesh ids, stored and returned by reference; either list
 * is null until set, and duplicates are kept.
 */
package com.tuya.smart.sdk.bean;

import java.util.List;

/**
 * 要分享的设备和 mesh 的 id
 */
public class ShareIdBean {
    private List<String> devIds;
    private List<String> meshIds;

    public List<String> getDevIds() {
        return devIds;
    }

    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }

    public List<String> getMeshIds() {
        return meshIds;
    }

    public void setMeshIds(List<String> meshIds) {
        this.meshIds = meshIds;
    }
}
