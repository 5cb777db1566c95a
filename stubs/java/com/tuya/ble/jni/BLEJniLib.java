// Stand-in for the BLE native library (com.tuya.ble.jni, a JNI library that no registry serves):
// only the firmware packet check the app calls, CRC-16/CCITT-FALSE over the packet body.
package com.tuya.ble.jni;

public class BLEJniLib {

    public static int crc4otaPackage(byte[] data, int length) {
        int crc = 0xffff;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xffff;
    }
}
