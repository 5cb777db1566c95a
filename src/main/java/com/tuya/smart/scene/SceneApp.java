/*
 * Handles the one route it knows and logs and drops every other one.
 */
package com.tuya.smart.scene;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.syteno.stencil.event.type.MainSceneViewUpdateModel;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.AppLogger;
import unnamed.BaseRouter;

/**
 * The scene module's router: "sceneAction" with action "sceneUiUpdate" tells the pages that show
 * scenes to refresh them.
 */
public class SceneApp extends BaseRouter {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        // The target is checked first, so the bundle is read only for "sceneAction". Any other
        // action under that target also falls through to the log.
        if ("sceneAction".equals(target) && TextUtils.equals("sceneUiUpdate", bundle.getString("action"))) {
            // Subscribers of MainSceneViewUpdateModel on the SDK event bus refresh the pages that
            // show scenes.
            TuyaSdk.getEventBus().post(new MainSceneViewUpdateModel(MainSceneViewUpdateModel.SCENE_VIEW_UPDATE));
        } else {
            AppLogger.log("SceneApp", "invalid target: " + target);
        }
    }
}
