/*
 * Turns text into a byte array of the requested fixed length by delegating to
 * TextBytesUtils.stringToBytes.
 */
package com.tuya.smart.common;

/**
 * mesh 名、密码转成登录和改名用的定长 key
 */
public class KeyUtils {

    public static byte[] toKey(String text, int length) {
        return TextBytesUtils.stringToBytes(text, length);
    }
}
