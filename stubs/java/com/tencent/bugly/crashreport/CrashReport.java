// Stand-in for the Bugly crash report SDK (com.tencent.bugly:crashreport): the real one uploads to
// the maker's servers, which can't be reached here. This one keeps, in memory, the reports that an
// initialized reporter would upload; like the SDK, it drops what is posted before initCrashReport.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the members the app calls, and {@link #postedReports()} to read what was reported.
 */
public class CrashReport {

    private static final String TAG = "CrashReport";

    private static final List<String> REPORTS = new ArrayList<>();
    private static volatile String appId;
    private static volatile UserStrategy strategy;

    public static class UserStrategy {
        private boolean uploadProcess = true;
        private String appChannel;
        private String appVersion;
        private String appPackageName;

        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }
    }

    public static synchronized void initCrashReport(Context context, String id, boolean debug, UserStrategy userStrategy) {
        if (id == null || id.isEmpty()) {
            throw new IllegalArgumentException("bugly app id is empty");
        }
        appId = id;
        strategy = userStrategy;
        Log.d(TAG, "crash report on for app " + id + " channel " + userStrategy.appChannel
                + " version " + userStrategy.appVersion + " package " + userStrategy.appPackageName);
    }

    /**
     * Reports of a development device are marked as such on the maker's site; nothing to keep here.
     */
    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
    }

    /**
     * Queued for upload when the reporter is initialized in the upload process, dropped otherwise.
     */
    public static synchronized void postCatchedException(Throwable throwable) {
        if (appId == null || !strategy.uploadProcess) {
            Log.w(TAG, "crash report is not initialized, dropped: " + throwable);
            return;
        }
        // Only the throwable's message is kept here ("null" when it has none), and nothing is
        // uploaded; the SDK uploads the whole exception with its stack trace.
        REPORTS.add(String.valueOf(throwable.getMessage()));
    }

    /**
     * The messages of the reports queued so far.
     */
    public static synchronized List<String> postedReports() {
        return new ArrayList<>(REPORTS);
    }
}
