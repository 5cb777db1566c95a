/*
 * Thin wrapper whose whole decision is made by HgwVersions.isSupportedVersion; changing the rule
 * means changing that method.
 */
package com.tuya.smart.common;

/**
 * 按网关的局域网协议版本选帧格式
 */
public class ProtocolVersionChecker {

    /**
     * 网关版本不低于 3.2 或为 "1.1" 时用 primary 格式（带返回码）；版本为空或更旧时用 secondary 格式
     */
    public static boolean isPrimaryVersion(String version) {
        return HgwVersions.isSupportedVersion(version);
    }
}
