/*
 * Routes the module's two targets to their activities, copying any bundle into the intent's
 * extras. How the activity is started depends on the context and the request code: only an
 * Activity context can receive a result.
 */
package com.tuya.smart.bleconfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.bleconfig.activity.BLEDeviceConfigActivity;
import com.tuya.smart.bleconfig.activity.BLEScanActivity;

import unnamed.AppLogger;
import unnamed.BaseRouter;

/**
 * The BLE pairing module's router: "bleConfig" opens the search for single Bluetooth devices,
 * "bleScan" the search for every Bluetooth device the app can add (single and mesh).
 */
public class BleConfigApp extends BaseRouter {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        // Any other target, null included, is only logged, and nothing opens.
        if (!"bleConfig".equals(target) && !"bleScan".equals(target)) {
            AppLogger.log("BleConfigApp", "invalid target: " + target);
            return;
        }
        // Only "bleScan" opens BLEScanActivity; "bleConfig" opens BLEDeviceConfigActivity.
        Intent intent = new Intent(context, "bleScan".equals(target) ? BLEScanActivity.class
                : BLEDeviceConfigActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (context instanceof Activity) {
            // A positive request code asks for a result back; 0 or a negative one starts the
            // activity plainly.
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            // Android requires a new task when an activity is started from a non-Activity context,
            // so no result can come back on this path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
