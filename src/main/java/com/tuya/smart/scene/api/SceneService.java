/*
 * The home page's handle on the scene module. It inflates the scene view into the given container,
 * asks for the scene list again, and is told when the hosting activity is destroyed.
 */
package com.tuya.smart.scene.api;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The scene module's service, found by this class's name through the service registry: the home
 * page puts its scene view over the device list and asks it to reload the scenes.
 */
public abstract class SceneService {

    public abstract View getView(Activity context, LayoutInflater inflater, ViewGroup container, boolean attachToRoot);

    public abstract void getSceneList(Activity context);

    public abstract void onDestroy(Activity activity);
}
