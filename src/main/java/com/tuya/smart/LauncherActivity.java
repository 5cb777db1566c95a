package com.tuya.smart;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.common.UserManager;

import unnamed.UrlRouter;

/**
 * The launcher: a logged-in user goes to the main shell, anyone else to the login page.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean loggedIn = UserManager.getInstance().isLogin();
        UrlRouter.execute(UrlRouter.makeBuilder(this, loggedIn ? "appshell" : "login_register"));
        finish();
    }
}
