/*
 * Three read/write modes of a data point, each carrying the lowercase string that getType returns.
 */
package com.tuya.smart.android.device.enums;

/**
 * 数据点的读写方式
 */
public enum ModeEnum {
    RO("ro"),
    WR("wr"),
    RW("rw");

    private final String type;

    ModeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
