/*
 * Exposes an account-cancel action to a web page through a JavaScript bridge. After the server
 * cancels the account, the user is signed out, every other activity is closed and the login route
 * is opened. Server logout results are only recorded as analytics events.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.utils.LoginHelper;
import com.syteno.stencil.utils.UmengHelper;

import java.util.HashMap;

import wendu.dsbridge.CompletionHandler;

public class LogoffBridge {

    private final Activity activity;

    public LogoffBridge(Activity activity) {
        this.activity = activity;

    }

    @JavascriptInterface
    public void logoff(Object msg, final CompletionHandler<String> handler) {

        TuyaHomeSdk.getUserInstance().cancelAccount(new IResultCallback() {

            @SuppressLint("LongLogTag")
            @Override
            public void onError(String code, String error) {
                Log.i("TerminateHybridBrowserPresenter", "errorMsg is: " + error);
            }

            @Override
            public void onSuccess() {
                logout();
            }
        });
    }

    private void logout() {
        // logoutServer's callbacks only record a "setting_logout" event, with "1" on success or
        // "0" plus the message on failure. The local sign-out below runs at once without waiting
        // for them.
        LoginHelper.logoutServer(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("logout", "1");
                UmengHelper.event(activity, "setting_logout", map);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("logout", "0");
                map.put("msg", errorMsg);
                UmengHelper.event(activity, "setting_logout", map);
            }
        });
        // finish the other activities before going to the login page
        Constant.finishOtherActivity();
        // Order here: other activities closed, local login state cleared, login route opened, and
        // this activity finished last.
        LoginHelper.onLogout(TuyaSdk.getApplication());
        UrlRouter.execute(new RouteBuilder(activity, "login_registerstyle1"));
        activity.finish();
    }
}
