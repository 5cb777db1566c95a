/*
 * Two modes with fixed ints, EC 0 and AP 1, which getType returns.
 */
package com.tuya.sdk.config.enums;

/**
 * 网关广播里的配网模式（HgwBean.mode）
 */
public enum GwModeEnum {
    EC(0), AP(1);

    private final int type;

    GwModeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
