// Stand-in for the inuker BluetoothKit library (com.inuker.bluetooth.library, not served by any
// registry): its byte helpers, only the members the app's code uses.
package com.inuker.bluetooth.library.utils;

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
}
