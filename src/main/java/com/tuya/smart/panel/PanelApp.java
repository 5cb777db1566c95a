package com.tuya.smart.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;

import unnamed.AppLogger;
import unnamed.BaseRouter;

/**
 * The panel module's router: "panel_rn" opens a device's or group's React Native panel with the
 * extras PanelLauncher gives (devId, gwId, uiPath, extra_group_id, share, meshId).
 */
public class PanelApp extends BaseRouter {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if (!"panel_rn".equals(target)) {
            AppLogger.log("PanelApp", "invalid target: " + target);
            return;
        }
        Intent intent = new Intent(context, TYRCTSmartPanelActivity.class);
        intent.putExtras(bundle);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
