/*
 * Converts text to fixed-length, zero-padded UTF-8 byte fields and back.
 */
package com.tuya.smart.common;

import java.nio.charset.StandardCharsets;

/**
 * mesh 名和密码在报文里是定长、不足补 0 的字节
 */
public class TextBytesUtils {

    /**
     * UTF-8 字节，截到 length 或补 0 到 length
     */
    public static byte[] stringToBytes(String text, int length) {
        byte[] out = new byte[length];
        if (text != null) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            // The cut counts bytes, not characters: "ab" with length 1 gives one byte. Null text
            // leaves all length bytes zero.
            System.arraycopy(bytes, 0, out, 0, Math.min(bytes.length, length));
        }
        return out;
    }

    /**
     * 到第一个 0 字节为止的文本
     */
    public static String bytesToString(byte[] bytes) {
        int end = 0;
        // Stops at the first zero byte or at the array end, so a field filled to its full length
        // still decodes whole.
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }
}
