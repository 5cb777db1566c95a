/*
 * Holds device network-join authorization: AuthKey keeps the uuid and, instead of the raw authKey,
 * only its MD5 digest encoded as Base64.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.common.utils.MD5Util;

/**
 * 设备入网的授权
 */
public class DeviceAuth {

    /**
     * 云端给的一对 uuid + authKey；上报云端时只带 authKey 的 md5
     */
    public static class AuthKey {
        private final String uuid;
        private final String md5;

        public AuthKey(String uuid, String authKey) {
            this.uuid = uuid;
            // The raw key is never stored; only the digest leaves this object.
            this.md5 = MD5Util.md5AsBase64(authKey);
        }

        public String getUuid() {
            return uuid;
        }

        public String getMd5() {
            return md5;
        }
    }
}
