package com.tuya.smart.tuyaconfig.base.event;

import unnamed.ZigbeeGatewayJumpBean;

/**
 * Callback for ZigbeeGatewayJumpBean events.
 */
public interface ZigbeeGatewayJumpEvent {
    void onEvent(ZigbeeGatewayJumpBean event);
}
