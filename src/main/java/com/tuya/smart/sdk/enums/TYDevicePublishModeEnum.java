/*
 * Three channel choices; how Auto picks between the other two is left to the code that reads it.
 */
package com.tuya.smart.sdk.enums;

/**
 * 数据点下发的通道
 */
public enum TYDevicePublishModeEnum {
    TYDevicePublishModeLocal,
    TYDevicePublishModeInternet,
    TYDevicePublishModeAuto;
}
