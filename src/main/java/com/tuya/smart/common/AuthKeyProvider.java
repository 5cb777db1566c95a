/*
 * Static, volatile holder so the key set on one thread is seen on others. Only package code can
 * set it; a later setKey replaces the earlier key, and getKey returns null until the first set.
 */
package com.tuya.smart.common;

/**
 * 正在入网的设备的授权：BlueMeshConfigurator 拿到云端给的 uuid + authKey 时放进来，
 * mesh Wi-Fi 网关要配网 token 时凭它
 */
public final class AuthKeyProvider {

    private static volatile DeviceAuth.AuthKey key;

    private AuthKeyProvider() {
    }

    static void setKey(DeviceAuth.AuthKey authKey) {
        key = authKey;
    }

    public static DeviceAuth.AuthKey getKey() {
        return key;
    }
}
