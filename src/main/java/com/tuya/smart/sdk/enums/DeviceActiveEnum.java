/*
 * Only two constants, so a found device is ACTIVE or INACTIVE, never a third state.
 */
package com.tuya.smart.sdk.enums;

/**
 * 局域网里发现的设备是否已激活
 */
public enum DeviceActiveEnum {
    ACTIVE,
    INACTIVE;
}
