/*
 * Counts started activities across the whole app and switches the shared mesh client on at the
 * step from zero to one and off at the step back to zero; it has an effect only once registered
 * with the Application.
 */
package com.tuya.smart.bluemesh.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;

import unnamed.MeshClientManager;

/**
 * 跨 Activity 看应用是否在前台：第一个 Activity 可见时启动 mesh 客户端，最后一个不可见时停掉
 */
public class MeshCrossActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    private int startedCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: opening a second activity moves the count from 1 to 2 and does not start the
        // client again.
        startedCount++;
        if (startedCount == 1) {
            L.d("MeshCrossActivityLifecycleObserver", "app foreground, start mesh client");
            MeshClientManager.getInstance().startClient2();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The floor at zero keeps a stop without a matching start from making the count negative.
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            L.d("MeshCrossActivityLifecycleObserver", "app background, stop mesh client");
            MeshClientManager.getInstance().stopClient2();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
