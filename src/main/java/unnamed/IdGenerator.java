/*
 * Builds ids from the prefix, a dot, the id and a process-wide counter value; for example, ("a",
 * "x") on the third call gives "a.x3".
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {

    private static AtomicInteger counter = new AtomicInteger(0);

    public static String generateId(String prefix, String id) {
        StringBuilder sb = new StringBuilder(16);
        if (prefix != null) {
            sb.append(prefix).append('.');
        }
        if (id != null) {
            // Masking with 0x7FFFFFFF keeps the number non-negative once the counter wraps past
            // Integer.MAX_VALUE; the counter advances only when id is non-null.
            sb.append(id).append((counter.incrementAndGet()) & 0x7FFFFFFF);
        }
        return sb.toString();
    }
}
