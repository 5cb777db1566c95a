package com.tuya.smart.common;

/**
 * GatewayApi.searchDevices 的请求：在网关下搜索子设备
 */
public class SearchRequest2 {
}
