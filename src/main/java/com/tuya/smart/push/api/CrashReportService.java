/*
 * Crash reporting that callers see only as an abstract class. They report caught exceptions and
 * error lines, turn reporting on, check the switch and any earlier crash record, and restart the
 * app.
 */
package com.tuya.smart.push.api;

import android.content.Context;

/**
 * Crash reporting as a micro-service: looked up by this class's name in the service registry
 * (the app config's "services" names the class that serves it).
 */
public abstract class CrashReportService {

    /**
     * Reports an exception that the caller caught and handled.
     */
    public abstract void postCatchedException(Throwable throwable);

    /**
     * Sends one error line to the crash report.
     */
    public abstract void postELog(String e);

    /** Turns crash reporting on. */
    public abstract void initBugly();

    public abstract void ininCaughtExceptionHandler();

    /** Starts the app anew, e.g. once crash reporting was turned off. */
    public abstract void restartApp(Context context);

    /** Whether crash reporting is on. */
    public abstract boolean buglyOpen();

    /** Whether a crash of an earlier run was recorded; asks the user about it when so. */
    public abstract boolean existExceptionRecord(Context context, int requestCode);

    /** Whether the settings page shows the crash report switch. */
    public abstract boolean showCrashSwitch();
}
