/*
 * Pairs each command sent to the gateway during network setup with its frame type from the SDK's
 * FrameTypeEnum. getType returns that frame type number.
 */
package unnamed;

import com.tuya.sdk.hardware.enums.FrameTypeEnum;

/**
 * 配网过程中发给网关的硬件指令，type 为局域网帧类型
 */
public enum HardwareCommand {
    AP_CONFIG(FrameTypeEnum.AP_CONFIG.type),
    ACTIVE(FrameTypeEnum.ACTIVE.type),
    TOKEN_BIND(FrameTypeEnum.TOKEN_BIND.type),
    ENABLE_WIFI(FrameTypeEnum.ENABLE_WIFI.type);

    private final int type;

    HardwareCommand(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
