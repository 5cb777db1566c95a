/*
 * A thin wrapper over HexUtils.toHexString with no logic of its own.
 */
package unnamed;

import com.tuya.smart.common.HexUtils;

/**
 * Bytes as hex text for the scan logs, e.g. {0x0a, 0xff} with ":" gives "0A:FF".
 */
public final class ByteHexUtils {

    public static String toHexString(byte[] bytes, String separator) {
        return HexUtils.toHexString(bytes, separator);
    }
}
