/*
 * Decodes bytes with the platform default charset and trims whitespace; null or empty input gives
 * null, not an empty string.
 */
package unnamed;

import java.nio.charset.Charset;

public final class ByteStringUtils {
    public static String toTrimmedString(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            return (new String(bytes, Charset.defaultCharset())).trim();
        } else {
            return null;
        }
    }
}
