/*
 * Two data point types, each carrying the lowercase string that getType returns.
 */
package com.tuya.smart.android.device.enums;

/**
 * 数据点的类型：obj 是普通值，raw 是透传的字节
 */
public enum DataTypeEnum {
    OBJ("obj"),
    RAW("raw");

    private final String type;

    DataTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
