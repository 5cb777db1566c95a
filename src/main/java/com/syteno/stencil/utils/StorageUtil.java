/*
 * Builds the app's cache paths and the phone's public picture and video paths, and sums the sizes
 * of the files under a set of directories. These methods only build paths; no directory is created
 * here.
 */
package com.syteno.stencil.utils;

import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * The app's cache directories on this phone.
 */
public class StorageUtil {

    /**
     * The app's cache (panels, web pages, translations), e.g. ".../cache/tuya".
     */
    public static String getTuyaCacheDirectory() {
        // Sits under the app's internal cache directory, which the system may clear when space
        // runs low.
        return new File(TuyaSdk.getApplication().getCacheDir(), "tuya").getAbsolutePath();
    }

    /**
     * Files that may go at any time (pictures taken for the avatar and the like).
     */
    public static String getTuyaDeletableCacheDirectory() {
        return new File(TuyaSdk.getApplication().getCacheDir(), "deletable").getAbsolutePath();
    }

    /**
     * The phone's picture album (camera snapshots), for systems before 4.4.
     */
    public static String getSystemAblumPath() {
        // Only builds the path of the shared DCIM directory; it may not exist yet.
        return android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM).getAbsolutePath();
    }

    /**
     * The phone's video directory (camera recordings), for systems before 4.4.
     */
    public static String getSystemVedioPath() {
        return android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MOVIES).getAbsolutePath();
    }

    /**
     * The size of the files under the directories in megabytes, e.g. "1.50M".
     */
    public static String getStorageSizeForM(List<String> dirs) {
        long bytes = 0;
        for (String dir : dirs) {
            bytes += size(new File(dir));
        }
        // Locale.US keeps a dot as the decimal separator: 1572864 bytes / 1024 / 1024 = 1.5,
        // giving "1.50M".
        return String.format(Locale.US, "%.2fM", bytes / 1024f / 1024f);
    }

    private static long size(File file) {
        // A missing path is neither a file nor listable, so it counts as 0; directories are walked
        // to every depth.
        if (file.isFile()) {
            return file.length();
        }
        long sum = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                sum += size(child);
            }
        }
        return sum;
    }
}
