/*
 * Pairs a mesh id with a node's reported bytes; the array is kept and returned as given, not
 * copied.
 */
package com.tuya.smart.common;

/**
 * mesh 节点报来的原始数据
 */
public class MeshRawDataEvent {
    private final String meshId;
    private final byte[] raw;

    public MeshRawDataEvent(String meshId, byte[] raw) {
        this.meshId = meshId;
        this.raw = raw;
    }

    public String getMeshId() {
        return meshId;
    }

    public byte[] getRaw() {
        return raw;
    }
}
