/*
 * Wraps java.util.zip.CRC32 to give a byte array's checksum as an int.
 */
package com.tuya.smart.camera.camerasdk.util;

/**
 * CRC-32 (IEEE) of a byte array, as the camera's wake-up message carries it.
 */
public class CRC32 {
    public static int getChecksum(byte[] data) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(data);
        // getValue holds 32 bits in a long. The cast keeps those bits, so checksums of 0x80000000
        // and above come out negative.
        return (int) crc.getValue();
    }
}
