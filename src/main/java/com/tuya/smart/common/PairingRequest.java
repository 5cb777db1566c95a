package com.tuya.smart.common;

/**
 * GatewayApi.startPairing 的请求：让网关开始接纳子设备
 */
public class PairingRequest {
}
