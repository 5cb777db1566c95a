// Stand-in for the inuker BluetoothKit library (com.inuker.bluetooth.library, not served by any
// registry): its byte helpers, only the members the app's code uses.
package com.inuker.bluetooth.library.utils;

import java.nio.charset.StandardCharsets;

public class ByteUtils {

    /**
     * The bytes as upper-case hex, two digits each.
     */
    public static String byteToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02X", b & 0xff));
            }
        }
        return sb.toString();
    }

    /** Lower-case hex, at least two digits: 5 gives "05", 300 gives "12c". */
    public static String intToHex(int value) {
        return String.format("%02x", value);
    }

    public static int hexToInt(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /** The bytes as ASCII, up to the first zero byte. */
    public static String byteToAsciiString(byte[] bytes) {
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, StandardCharsets.US_ASCII);
    }
}
