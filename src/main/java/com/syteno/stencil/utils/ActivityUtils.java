/*
 * Thin wrappers over Activity. Each starts the intent first and only then finishes the caller when
 * finish is true, so the caller leaves after the new page has been requested.
 */
package com.syteno.stencil.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts and leaves pages. The int after the intent is the page's transition style, which this
 * build draws as the platform's default transition.
 */
public class ActivityUtils {

    public static void startActivity(Activity activity, Intent intent, int transition, boolean finish) {
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * With finish true the caller ends right away, so it is gone before any answer for requestCode
     * arrives.
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int transition, boolean finish) {
        activity.startActivityForResult(intent, requestCode);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * Builds an explicit intent for target with no extras.
     */
    public static void gotoActivity(Activity activity, Class<? extends Activity> target, int transition, boolean finish) {
        startActivity(activity, new Intent(activity, target), transition, finish);
    }

    public static void back(Activity activity) {
        activity.finish();
    }
}
