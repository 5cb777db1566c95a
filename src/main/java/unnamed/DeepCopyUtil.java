/*
 * Copies an object graph by serializing it into an in-memory byte array and deserializing it back,
 * so every object reachable from src must be Serializable.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DeepCopyUtil {

    /**
     * Deep-copies an object through Java serialization; returns null if the copy fails.
     */
    @SuppressWarnings("unchecked")
    public static <T> T deepCopy(T src) throws RuntimeException {
        ObjectOutputStream out = null;
        ObjectInputStream in = null;
        T dist = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            out = new ObjectOutputStream(byteOut);
            // A non-Serializable object makes writeObject throw, and a failed read throws too; the
            // catch only prints the trace, so dist stays null and callers must check for it.
            out.writeObject(src);
            // Flushing before toByteArray puts any buffered block data into the bytes the reader
            // gets.
            out.flush();
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            in = new ObjectInputStream(byteIn);
            dist = (T) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failed close on one still lets the other
            // close.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dist;
    }
}
