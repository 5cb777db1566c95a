/*
 * Two pure formatters with no state, overloaded on argument type.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Vendor ids and product ids of mesh advertisements as text for the scan logs.
 */
public final class VendorProductFormatter {

    /**
     * The vendor id in hex, e.g. 0x1001 gives "1001".
     */
    public static String format(int vendorId) {
        // Output is lower case with no leading zeros; a negative id prints as its 32-bit two's
        // complement, e.g. -1 gives "ffffffff".
        return Integer.toHexString(vendorId);
    }

    /**
     * The product id as ASCII up to the first zero byte, e.g. "meshbulb".
     */
    public static String format(byte[] productId) {
        if (productId == null) {
            return "";
        }
        int end = 0;
        // Stops at the first zero byte or at the array end, so an array with no zero is used
        // whole. For example, bytes 'a','b',0,'c' give "ab".
        while (end < productId.length && productId[end] != 0) {
            end++;
        }
        return new String(productId, 0, end, StandardCharsets.US_ASCII);
    }
}
