package com.tuya.smart.bluemesh;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import unnamed.AppLogger;
import unnamed.BaseRouter;
import unnamed.MeshClientManager;

/**
 * The mesh module's router: "meshAction" with action "meshRefresh" refreshes the online state of
 * the home's mesh devices.
 */
public class BlueMeshApp extends BaseRouter {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if ("meshAction".equals(target) && TextUtils.equals("meshRefresh", bundle.getString("action"))) {
            MeshClientManager.getInstance().refreshOnlineStatus();
        } else {
            AppLogger.log("BlueMeshApp", "invalid target: " + target);
        }
    }
}
