/*
 * Maps a frame type number to a named kind. The numbers are not contiguous, so 5, 6 and 11 to 14
 * have no constant.
 */
package com.tuya.sdk.hardware.enums;

/**
 * 局域网帧的类型（帧头第 8..11 字节）
 */
public enum FrameTypeEnum {
    /** AP 配网：ssid、密码和 token，UDP 广播给热点里的设备 */
    AP_CONFIG(1),
    /** 网关激活：uid、token、http 和 mqtt 地址 */
    ACTIVE(2),
    /** 按 token 绑定 */
    TOKEN_BIND(3),
    /** 打开设备的 wifi */
    ENABLE_WIFI(4),
    /** 下发数据点 */
    CONTROL(7),
    /** 设备上报数据点 */
    STATUS(8),
    /** 心跳，双方都可发 */
    HEART_BEAT(9),
    /** 查询全部数据点 */
    DP_QUERY(10),
    /** 网关在局域网里的 UDP 广播，数据为网关信息 JSON */
    BROADCAST(15);

    public final int type;

    FrameTypeEnum(int type) {
        this.type = type;
    }

    /**
     * 不认识的类型为 null
     */
    public static FrameTypeEnum to(int type) {
        for (FrameTypeEnum e : values()) {
            if (e.type == type) {
                return e;
            }
        }
        // An unknown number, such as 5, gives null; to() does a linear scan of values().
        return null;
    }
}
