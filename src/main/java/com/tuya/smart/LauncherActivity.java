/*
 * Picks the first screen from the login state, then asks the crash report service about a recorded
 * crash, and closes itself.
 */
package com.tuya.smart;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.common.UserManager;
import com.tuya.smart.push.api.CrashReportService;

import unnamed.AppContextHolder;
import unnamed.UrlRouter;

/**
 * The launcher: a logged-in user goes to the main shell, anyone else to the login page. A crash
 * of the last run, when one was recorded, is put to the user (CrashReportGrantAct) on top.
 */
public class LauncherActivity extends Activity {

    private static final int REQUEST_CRASH_REPORT_GRANT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean loggedIn = UserManager.getInstance().isLogin();
        // Goes to "appshell" when a user is logged in and to "login_register" otherwise.
        UrlRouter.execute(UrlRouter.makeBuilder(this, loggedIn ? "appshell" : "login_register"));
        CrashReportService crashReportService = (CrashReportService) AppContextHolder.getInstance().getService(CrashReportService.class.getName());
        // Called after routing, with request code 1 passed along for the prompt it may start.
        crashReportService.existExceptionRecord(this, REQUEST_CRASH_REPORT_GRANT);
        // Finishing right away keeps the launcher out of the back stack, so Back from the next
        // page does not return here.
        finish();
    }
}
