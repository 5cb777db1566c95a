/*
 * startConfig begins sending and stopConfig ends it; the transport is the implementation's choice.
 */
package com.tuya.smart.common;

/**
 * 把 Wi-Fi 名称、密码和配网 token 交给设备（ApConfigProxy 走 EZ 的 SmartLink）
 */
public interface ApConfigApi {
    void startConfig(String ssid, String pwd, String token);

    void stopConfig();
}
