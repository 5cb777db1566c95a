/*
 * Moves the app between signed-in and signed-out states. It offers a server logout, a local
 * clearing of saved sign-in data, and a re-login that chains both before opening the login page.
 */
package com.syteno.stencil.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.common.UserManager;
import com.syteno.stencil.manager.FamilyManager;

import unnamed.FrameworkFacade;
import unnamed.RouteBuilder;
import unnamed.SocialLoginManager;
import unnamed.UrlRouter;

/**
 * Login state changes of the app: server logout, local logout and the "global_user_event" that
 * tells the modules (event map of the app config) about them.
 */
public class LoginHelper {

    public static final String EVENT_USER = "global_user_event";

    /**
     * Ends the session on the server; the callback runs when it answers.
     */
    public static void logoutServer(ILogoutCallback callback) {
        UserManager.getInstance().logout(callback);
    }

    /**
     * Forgets the user on this phone at once: the third-party sign-in, the saved user and
     * session, then tells the modules.
     */
    public static void onLogout(Context context) {
        // The steps run in this order so that modules receiving the event find the user already
        // removed; nothing here waits for the server.
        SocialLoginManager.logoutThirdParty();
        // Stores an empty string rather than removing the key, so getString then returns "" and
        // not null.
        PreferencesGlobalUtil.set("platform_key", "");
        UserManager.getInstance().removeUser();
        // the next user starts with no current home
        FamilyManager.getInstance().logout();
        sendUserEvent(false);
    }

    /**
     * Logs out (on the server too when logoutServer) and opens the login page in place of the
     * app's pages.
     */
    public static void reLogin(Activity activity, boolean logoutServer) {
        if (logoutServer) {
            // No callback is passed, so the server's answer is not awaited before the local logout
            // below.
            logoutServer(null);
        }
        onLogout(activity);
        UrlRouter.execute(new RouteBuilder(activity, "login_register"));
        activity.finish();
    }

    /**
     * Puts the flag under "login" and sends it as EVENT_USER through FrameworkFacade; onLogout
     * always sends false.
     */
    public static void sendUserEvent(boolean login) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", login);
        FrameworkFacade.getInstance().sendEvent(EVENT_USER, bundle);
    }
}
