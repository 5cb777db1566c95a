/*
 * Implements SceneService by forwarding every call to the HomeSceneView instance looked up for the
 * given activity. getView builds its view, getSceneList asks it to refresh, and onDestroy releases
 * it.
 */
package com.tuya.smart.scene;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.scene.api.SceneService;

import unnamed.HomeSceneView;

public class SceneServiceImpl extends SceneService {

    @Override
    public View getView(Activity context, LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return HomeSceneView.getInstance(context).createView(inflater, container, attachToRoot);
    }

    @Override
    public void getSceneList(Activity context) {
        HomeSceneView.getInstance(context).refresh();
    }

    @Override
    public void onDestroy(Activity activity) {
        HomeSceneView.getInstance(activity).release();
    }
}
