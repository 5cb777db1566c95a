package com.tuya.sdk.device.bean;

/**
 * The SDK's event bean of an OTA progress event of a device, as its listeners (com.tuya.smart.common) take it.
 */
public class OtaProgressEventBean {
}
