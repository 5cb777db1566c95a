/*
 * Splits an int into big-endian bytes for messages that need that order.
 */
package com.tuya.smart.camera.camerasdk.util;

/**
 * An int as four bytes, most significant first.
 */
public class IntToButeArray {
    public static byte[] intToByteArray(int value) {
        // For example, 258 gives {0, 0, 1, 2}; each cast keeps only the low eight bits.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
