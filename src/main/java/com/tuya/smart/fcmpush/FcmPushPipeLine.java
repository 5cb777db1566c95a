/*
 * A pipeline step that, when run, logs and then fires a router call to the "fcm" module with the
 * action "register". What the module does with it is up to that module.
 */
package com.tuya.smart.fcmpush;

import com.tuya.smart.android.common.utils.L;

import unnamed.AppContextHolder;
import unnamed.PipeLineRunnable;
import unnamed.UrlRouter;

/**
 * Tab launcher pipeline step: once the main tabs open for a logged-in user, the push module
 * registers this device's FCM token for the user.
 */
public class FcmPushPipeLine extends PipeLineRunnable {
    @Override
    public void run() {
        L.d("FcmPushPipeLine", "register fcm token");
        // Builds the route with the application context rather than an activity, so the call does
        // not depend on a live screen.
        UrlRouter.execute(UrlRouter.makeBuilder(AppContextHolder.getAppContext(), "fcm").putString("action", "register"));
    }
}
