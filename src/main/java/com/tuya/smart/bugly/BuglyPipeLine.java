/*
 * Pipeline step that gets the crash-report service from the app context, always installs its
 * exception handler, and starts BuglyManager only when buglyOpen returns true.
 */
package com.tuya.smart.bugly;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.push.api.CrashReportService;

import unnamed.AppContextHolder;
import unnamed.BuglyManager;
import unnamed.PipeLineRunnable;

/**
 * Application pipeline step: a crash of this run is kept (the crashinfo file) for the user to
 * decide on at the next start; reporting starts only for a user who granted it (open_bugly).
 */
public class BuglyPipeLine extends PipeLineRunnable {
    @Override
    public void run() {
        CrashReportService crashReportService = (CrashReportService) AppContextHolder.getInstance().getService(CrashReportService.class.getName());
        // The handler is installed before the consent check, so crashes are caught even while
        // reporting stays off.
        crashReportService.ininCaughtExceptionHandler();
        if (crashReportService.buglyOpen()) {
            L.d("BuglyPipeLine", "crash report granted");
            BuglyManager.init();
        }
    }
}
