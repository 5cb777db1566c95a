package com.tuya.sdk.device.bean;

/**
 * The SDK's event bean of an OTA update event of a device, as its listeners (com.tuya.smart.common) take it.
 */
public class OtaUpdateEventBean {
}
