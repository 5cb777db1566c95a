/*
 * Router that opens AppShellActivity for the target "appshell", copying the given bundle into the
 * launch intent.
 */
package com.tuya.smart.appshell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.appshell.activity.AppShellActivity;

import unnamed.AppLogger;
import unnamed.BaseRouter;

public class AppShellApp extends BaseRouter{

    @Override
    public void route(Context context, String target, Bundle bundle, int mode){
        // Matching is exact and case-sensitive; a null or any other target is only logged and
        // nothing starts.
        if ("appshell".equals(target) ){
            Intent intent = new Intent(context, AppShellActivity.class);
            intent.putExtras(bundle);

            context.startActivity(intent);
        }
        else
            AppLogger.log("AppShellApp", "invalid target: " +target);
    }
}
