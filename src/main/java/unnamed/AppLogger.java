/*
 * Static helpers that hand a tag and message straight to Android's Log at a fixed level, with no
 * state or filtering of their own.
 */
package unnamed;

import android.util.Log;

/**
 * Framework log: the start, router and app-shell classes log through here.
 */
public class AppLogger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Writes at the info level, the same as info, so a level filter cannot tell the two apart.
     */
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
