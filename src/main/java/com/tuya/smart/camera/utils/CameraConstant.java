/*
 * Keeps a static list of open camera pages. Pages attach and detach themselves, and finishCamera
 * finishes every one still listed.
 */
package com.tuya.smart.camera.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open camera pages, so that a removed camera closes them all.
 */
public class CameraConstant {
    /**
     * Holds strong references, so a page that never calls detach stays in the list.
     */
    private static final List<Activity> CAMERA_PAGES = new ArrayList<>();

    public static synchronized void attach(Activity activity) {
        CAMERA_PAGES.add(activity);
    }

    public static synchronized void detach(Activity activity) {
        CAMERA_PAGES.remove(activity);
    }

    public static synchronized void finishCamera() {
        // Iterates a copy, so a page that detaches while being finished does not break the loop.
        for (Activity activity : new ArrayList<>(CAMERA_PAGES)) {
            activity.finish();
        }
    }
}
