package com.tuya.smart.common;

/**
 * GatewayApi.removeDevice 的请求：从网关移除一个子设备
 */
public class RemoveRequest {
}
