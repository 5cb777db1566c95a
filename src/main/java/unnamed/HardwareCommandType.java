/*
 * Holds the frame type by which gateway replies are told apart. Only the token bind reply is
 * listed.
 */
package unnamed;

import com.tuya.sdk.hardware.enums.FrameTypeEnum;

/**
 * 网关对硬件指令的回复按帧类型分发，value 为局域网帧类型
 */
public enum HardwareCommandType {
    TOKEN_BIND(FrameTypeEnum.TOKEN_BIND.type);

    private final int value;

    HardwareCommandType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
