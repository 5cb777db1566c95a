package com.tuya.smart.android.common.utils;

/**
 * Base64 编码（标准字母表，不换行）
 */
public class Base64 {

    private Base64() {
    }

    public static byte[] encodeBase64(byte[] data) {
        return data == null ? null : java.util.Base64.getEncoder().encode(data);
    }
}
