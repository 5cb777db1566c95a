// Stand-in for the Bugly crash report SDK's log (see CrashReport): the line goes to the Android log,
// which a report would carry.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class BuglyLog {

    public static void e(String tag, String log) {
        Log.e(tag, log);
    }
}
