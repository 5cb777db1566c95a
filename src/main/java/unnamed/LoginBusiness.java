/*
 * initialize must run before start: it copies the SDK's login flag, and while that flag is false
 * start only logs an error. Otherwise start announces the login, opens "appshell" through
 * UrlRouter, and calls Constant.finishOtherActivity. When the context is an activity, that
 * activity is finished too, so the login page does not stay behind the shell.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.syteno.stencil.app.Constant;
import com.syteno.stencil.utils.LoginHelper;
import com.tuya.smart.common.UserManager;

/**
 * What follows a successful login: the modules hear of it, then the main shell ("appshell")
 * replaces the login pages.
 */
public class LoginBusiness {

    private boolean loggedIn;

    /**
     * Reads the login state that the SDK saved with the user.
     */
    public void initialize() {
        loggedIn = UserManager.getInstance().isLogin();
    }

    public void start(Context context) {
        if (!loggedIn) {
            AppLogger.error("LoginBusiness", "no logged-in user");
            return;
        }
        LoginHelper.sendUserEvent(true);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "appshell"));
        Constant.finishOtherActivity();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
