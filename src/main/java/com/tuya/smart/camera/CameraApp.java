/*
 * Opens the camera panel activity for any of the three panel targets, passing the caller's bundle
 * on as extras; any other target only writes a log line.
 */
package com.tuya.smart.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.typlayer.activity.TYCameraPanelActivity;

import unnamed.AppLogger;
import unnamed.BaseRouter;

/**
 * "camera_panel", "doorbell_camera_panel", "toco_camera_panel": a camera's panel, for the camera
 * of the extra "extra_camera_uuid".
 */
public class CameraApp extends BaseRouter {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if ("camera_panel".equals(target) || "doorbell_camera_panel".equals(target) || "toco_camera_panel".equals(target)) {
            Intent intent = new Intent(context, TYCameraPanelActivity.class);
            intent.putExtras(bundle);
            // An activity started from a context that is not an activity, such as the application
            // context, needs a new task, so the flag is added only in that case.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            AppLogger.log("CameraApp", "invalid target: " + target);
        }
    }
}
