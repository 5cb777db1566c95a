/*
 * Router entry for the home module. route dispatches on the target string: homeAction requests go
 * to onHomeAction, home requests become an Intent for AppShellActivity that carries the whole
 * bundle so the shell can read extras such as tab, and any other target is only logged.
 * onHomeAction maps two known action strings to EventPoster events and logs the rest.
 */
package com.tuya.smart.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.appshell.activity.AppShellActivity;

import unnamed.AppLogger;
import unnamed.BaseRouter;
import unnamed.EventPoster;

/**
 * The home module's router: "home" brings the main shell to the front, on the tab that the "tab"
 * extra names; with "killOther" the pages above the shell are closed. "homeAction" tells the home
 * page about family changes made elsewhere.
 */
public class HomepageApp extends BaseRouter {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if ("homeAction".equals(target)) {
            // bundle is read without a null check, so a null bundle throws here and also at
            // putExtras below.
            onHomeAction(bundle.getString("action"));
            return;
        }
        if (!"home".equals(target)) {
            AppLogger.log("HomepageApp", "invalid target: " + target);
            return;
        }
        Intent intent = new Intent(context, AppShellActivity.class);
        intent.putExtras(bundle);
        // SINGLE_TOP reuses a shell already on top instead of stacking a second one. CLEAR_TOP is
        // added only when killOther is exactly "true".
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (TextUtils.equals("true", bundle.getString("killOther"))) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // Starting an activity from a non-Activity context, such as the Application, requires
        // NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A family created elsewhere changes the home's data; a changed location refreshes the page.
     */
    private void onHomeAction(String action) {
        if ("event_create_family_success".equals(action)) {
            EventPoster.postDataChangedEvent();
        } else if ("event_change_family_location_success".equals(action)) {
            EventPoster.postPageRefreshEvent();
        } else {
            AppLogger.log("HomepageApp", "invalid action: " + action);
        }
    }
}
