/*
 * Maps each pairing target to its activity class and starts that class with the bundle as extras;
 * unknown targets are logged and dropped.
 */
package com.tuya.smart.tuyaconfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.tuyaconfig.base.activity.DeviceAllTypeActivity;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.SmartGatewayActivity;
import com.tuya.smart.tuyaconfig.base.scan.ScanForCameraPermissionActivity;

import unnamed.AppLogger;
import unnamed.BaseRouter;

/**
 * The pairing module's router: "addDevice" opens the choice of the type of device to add,
 * "smart_gateway" the page of the gateway whose id the "devid" extra holds, "scan" the QR code
 * scanner (after the camera permission).
 */
public class TuyaConfigApp extends BaseRouter {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        // Picked by an exact, case-sensitive match; a null target falls to the log branch, because
        // equals is called on the literals.
        Class<? extends Activity> page;
        if ("addDevice".equals(target)) {
            page = DeviceAllTypeActivity.class;
        } else if ("smart_gateway".equals(target)) {
            page = SmartGatewayActivity.class;
        } else if ("scan".equals(target)) {
            page = ScanForCameraPermissionActivity.class;
        } else {
            AppLogger.log("TuyaConfigApp", "invalid target: " + target);
            return;
        }
        Intent intent = new Intent(context, page);
        // A null bundle is skipped, so the page starts with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (context instanceof Activity) {
            // Only a positive requestCode asks for a result; 0 or below, such as -1, starts the
            // page plainly.
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            // A non-Activity caller needs this flag and never gets a result, whatever its
            // requestCode.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
