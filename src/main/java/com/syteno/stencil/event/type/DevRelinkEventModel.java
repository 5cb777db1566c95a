/*
 * Holds one device id, fixed at construction and read back through getId.
 */
package com.syteno.stencil.event.type;

/**
 * 设备重新连上（如蓝牙配网成功）事件，id 为设备 id
 */
public class DevRelinkEventModel {

    private final String id;

    public DevRelinkEventModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
