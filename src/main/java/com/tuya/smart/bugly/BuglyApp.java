/*
 * Router that reacts only to "global_user_event". On logout it sets the "open_bugly" preference to
 * false, and on login it only logs. route ignores every call.
 */
package com.tuya.smart.bugly;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import unnamed.BaseRouter;

public class BuglyApp extends BaseRouter{
    public BuglyApp(){
    }
    @Override
    public void route(Context context, String action, Bundle bundle, int requestCode) {

    }

    @Override
    public void invokeEvent(String action, Bundle bundle) {
        if (TextUtils.equals(action, "global_user_event")){
            // A missing "login" key reads as false, so the event is handled as a logout.
            boolean login = bundle.getBoolean("login");
            if (login){
                onLogin();
            }else{
                onLogout();
            }
        }
    }

    private void onLogout() {
        L.i("BuglyApp", "afterLogin");
        PreferencesGlobalUtil.set("open_bugly",false);
    }

    private void onLogin() {
        L.i("BuglyApp", "afterLogin");
    }

}
