package com.tuya.smart.common;

/**
 * 设备状态变更通知
 *
 */

public class DeviceEvent {
}
