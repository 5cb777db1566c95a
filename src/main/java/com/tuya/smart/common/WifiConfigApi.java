/*
 * Implementations get Wi-Fi credentials and a token through startConfig and end sending through
 * stopConfig.
 */
package com.tuya.smart.common;

/**
 * 把 Wi-Fi 名称、密码和配网 token 交给设备（WifiConfigProxy 走 AP 的 UDP 广播）
 */
public interface WifiConfigApi {
    void startConfig(String wifiName, String wifiPwd, String token);

    void stopConfig();
}
