/*
 * Lists offline reasons as string codes; two values differ from their constant names, so compare
 * against the constants.
 */
package com.tuya.smart.common;

/**
 * 离线原因
 */
public class OfflineReason {
    public static final String DEVICE_OFFLINE = "DEV_OFFLINE";
    public static final String UPGRADING = "UPGRADEING";
    public static final String PERMISSION_DENIED = "PERMISSION_DENIED";
    public static final String GATEWAY_OFFLINE = "GW_OFFLINE";
}
