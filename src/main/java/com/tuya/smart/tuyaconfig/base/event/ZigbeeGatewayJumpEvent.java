/*
 * Single-method listener through which its caller delivers a ZigbeeGatewayJumpEventModel.
 */
package com.tuya.smart.tuyaconfig.base.event;

import unnamed.ZigbeeGatewayJumpEventModel;

/**
 * Callback for ZigbeeGatewayJumpEventModel events.
 */
public interface ZigbeeGatewayJumpEvent {
    void onEvent(ZigbeeGatewayJumpEventModel event);
}
