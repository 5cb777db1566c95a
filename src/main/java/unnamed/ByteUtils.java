/*
 * Shifts out each byte from the highest and truncates by cast; e.g. 258 gives {0, 0, 1, 2}.
 */
package unnamed;

/**
 * Big-endian integers as bytes, for the firmware packets.
 */
public class ByteUtils {

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}
