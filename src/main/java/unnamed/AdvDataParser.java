/*
 * Walks advertising data as a chain of records, each made of a length byte, a type byte and then
 * length minus one data bytes. It returns the data of the first record whose type matches, or
 * null.
 */
package unnamed;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class AdvDataParser {

    public static byte[] findDataByType(int dataType, byte[] advData) {
        if(advData == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(advData);
        int length = buffer.get() & 0xFF;
        // A zero length byte ends the scan, and running out of bytes inside the loop ends it with
        // null. Example: for 02 01 06 03 FF AA BB and type 0xFF, the type-01 record with its one
        // byte is skipped, then AA BB is returned.
        while (length > 0) {
            try {
                int type = buffer.get() & 0xFF;

                byte[] data = new byte[length - 1];
                if (type == dataType) {
                    buffer.get(data);
                    return data;
                }
                buffer.get(data);

                length = buffer.get() & 0xFF;
            } catch (BufferUnderflowException e) {
                e.printStackTrace();
                break;
            }

        }

        return null;
    }
}
