package com.tuya.sdk.device.bean;

/**
 * The SDK's event bean of a device's firmware update info, as its listeners (com.tuya.smart.common) take it.
 */
public class RomUpdateBean {
}
