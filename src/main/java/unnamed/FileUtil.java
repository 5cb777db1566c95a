/*
 * Static helpers on java.io for deleting a file or a whole directory tree, writing a byte array to
 * a path, and reading a file back as UTF-8 text. Failures show up as a false or null result rather
 * than as exceptions. deleteRecursively returns nothing, so callers cannot tell whether the tree
 * is gone.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileUtil {

    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }

    /**
     * Deletes the file, or the directory with everything under it.
     */
    public static void deleteRecursively(File file) {
        // listFiles gives null for a plain file, so a plain file skips the loop and is deleted
        // directly. Children go first because File.delete removes a directory only when it is
        // empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Writes the bytes to the path, making its directory; false when that failed.
     */
    public static boolean writeBytes(byte[] bytes, String path) {
        if (bytes == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // A bare file name has no parent and is written into the working directory. A missing
        // directory that cannot be made ends the call with false before any file is opened.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeFile(byte[] bytes, String path) {
        return writeBytes(bytes, path);
    }

    /**
     * The file's text (UTF-8), or null when it cannot be read.
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the file. An empty file leaves the loop at once and
            // yields an empty string, not null.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
