/*
 * Static byte-array helpers: in-place reversal of a range, content equality, and hex formatting
 * with a separator.
 */
package com.tuya.smart.common;

/**
 * mesh 报文用的字节工具：翻转、比较和十六进制显示
 */
public class HexUtils {

    /**
     * 把 bytes[from..to]（两端都含）原地翻转
     */
    public static void reverse(byte[] bytes, int from, int to) {
        // Swaps the two ends and moves inward until they meet. For {1,2,3,4} with from 0 and to 3,
        // the result is {4,3,2,1}; when from >= to, nothing changes.
        while (from < to) {
            byte b = bytes[from];
            bytes[from++] = bytes[to];
            bytes[to--] = b;
        }
    }

    /**
     * Compares contents: two null arrays are equal, and a null array never equals a non-null one.
     */
    public static boolean isEqual(byte[] a, byte[] b) {
        return java.util.Arrays.equals(a, b);
    }

    public static String bytesToHexString(byte[] bytes, String separator) {
        // Null input yields an empty string, as does an empty array.
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // Masking gives the unsigned value 0..255, so each byte prints as two upper-case
            // digits; {0x0A, 0xFF} with ":" gives 0A:FF.
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    public static String toHexString(byte[] bytes, String separator) {
        return bytesToHexString(bytes, separator);
    }
}
