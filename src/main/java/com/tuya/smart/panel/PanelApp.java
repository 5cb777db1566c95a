package com.tuya.smart.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.activity.TYRCTBeforeActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.panel.webview.activity.SmartDeviceActivity;

import unnamed.AppLogger;
import unnamed.BaseRouter;

/**
 * The panel module's router: "panel_rn" (and "rn_camera_panel" for a camera's) opens a device's or
 * group's React Native panel with the extras PanelLauncher gives (devId, gwId, uiPath,
 * extra_group_id, share, meshId); "panel_h5" opens its web panel (Uri, Title, devId, version, share,
 * productId, supportGroup); "rn" the React Native debug settings; "group" the devices of a group
 * (extra_group_id) to edit; "panelAction" with action "gotoPanelMore" a device's "more" page
 * (extra_panel_dev_id, extra_panel_name, extra_panel_more_type).
 */
public class PanelApp extends BaseRouter {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Intent intent;
        if ("panel_rn".equals(target) || "rn_camera_panel".equals(target)) {
            intent = new Intent(context, TYRCTSmartPanelActivity.class);
        } else if ("rn".equals(target)) {
            intent = new Intent(context, TYRCTBeforeActivity.class);
        } else if ("group".equals(target)) {
            intent = new Intent(context, GroupDeviceListActivity.class);
        } else if ("panelAction".equals(target) && "gotoPanelMore".equals(bundle.getString("action"))) {
            PanelMoreActivity.gotPanelMoreActivity(context, bundle.getInt("extra_panel_more_type"),
                    bundle.getString("extra_panel_dev_id"), bundle.getString("extra_panel_name"), -1L);
            return;
        } else if ("panel_h5".equals(target)) {
            intent = new Intent(context, SmartDeviceActivity.class);
        } else {
            AppLogger.log("PanelApp", "invalid target: " + target);
            return;
        }
        intent.putExtras(bundle);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
