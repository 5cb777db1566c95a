package com.tuya.smart;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.common.PreferenceUserStorage;
import com.tuya.smart.common.UserSessionImpl;

import unnamed.UrlRouter;

/**
 * The launcher: a logged-in user goes to the main shell, anyone else to the login page.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean loggedIn = new UserSessionImpl(this, new PreferenceUserStorage(this)).isLoggedIn();
        UrlRouter.execute(UrlRouter.makeBuilder(this, loggedIn ? "appshell" : "login_register"));
        finish();
    }
}
