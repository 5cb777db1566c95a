/*
 * Upgrade kinds with the fixed ints 0, 2 and 3; to() scans values() for a match.
 */
package com.tuya.sdk.device.enums;

/**
 * 固件升级方式：提醒、不提醒、强制
 */
public enum RomUpgradeTypeEnum {
    REMIND(0),
    NO_REMIND(2),
    FORCED(3);

    private final int type;

    RomUpgradeTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * 按升级类型的值找枚举，未知的值为 null
     */
    public static RomUpgradeTypeEnum to(int type) {
        for (RomUpgradeTypeEnum value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        // Any other number, such as 1, gives null, so callers must check the result.
        return null;
    }
}
