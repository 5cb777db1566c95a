/*
 * Formats bytes for display, either as spaced hex or as a two-byte version number.
 */
package unnamed;

public class BleFormatUtil {
    public static String toHexString(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder(data.length);

        for (byte byteChar : data) {
            // Each byte becomes two uppercase hex digits followed by a space, trailing one
            // included, so {0x0A, 0xFF} gives "0A FF ".
            builder.append(String.format("%02X ", byteChar));
        }

        return builder.toString();
    }

    public static String toVersionString(byte[] data) {
        if (data == null || data.length != 2) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            int majorHigh = data[0] >> 4 & 15;
            int majorLow = data[0] & 15;
            int minorHigh = data[1] >> 4 & 15;
            int minorLow = data[1] & 15;
            // Each byte is read as two nibbles, and a zero high nibble is left out: {0x12, 0x05}
            // gives "12.5" and {0x01, 0x23} gives "1.23".
            if (majorHigh > 0) {
                builder.append(majorHigh);
            }

            builder.append(majorLow);
            builder.append(".");
            if (minorHigh > 0) {
                builder.append(minorHigh);
            }

            builder.append(minorLow);
            return builder.toString();
        }
    }
}
