/*
 * Static registry of the open activities plus the foreground one, with every method except the two
 * delegating ones guarded by the class lock. The list holds each activity at most once.
 * finishOtherActivity() finishes a snapshot of the list and then empties it. The overload taking a
 * class name finishes every page except that class and leaves the list as it is, so entries go
 * away only through detachActivity.
 */
package com.syteno.stencil.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities (BaseActivity attaches and detaches them), so that a logout can close
 * them all.
 */
public class Constant {

    private static final List<Activity> sActivities = new ArrayList<>();

    public static synchronized void attachActivity(Activity activity) {
        // The contains check keeps an activity from being listed twice if it is attached again.
        if (!sActivities.contains(activity)) {
            sActivities.add(activity);
        }
    }

    public static synchronized void detachActivity(Activity activity) {
        sActivities.remove(activity);
    }

    /**
     * Finishes every attached activity; the caller finishes itself.
     */
    public static synchronized void finishOtherActivity() {
        // Iterating a copy keeps removals from the list during the loop from disturbing it.
        for (Activity activity : new ArrayList<>(sActivities)) {
            // Activities that are already finishing are skipped rather than finished again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        sActivities.clear();
    }

    private static Activity sForeActivity;

    /**
     * The activity in the foreground (between its onStart and onStop).
     */
    public static synchronized void attachForeActivity(Activity activity) {
        sForeActivity = activity;
    }

    public static synchronized void detachForeActivity(Activity activity) {
        // Clears only when the same activity is still recorded, so a late stop of an older page
        // does not wipe a newer one.
        if (sForeActivity == activity) {
            sForeActivity = null;
        }
    }

    /**
     * Finishes every open page (e.g. before the app starts anew in another language).
     */
    public static void finishActivity() {
        finishOtherActivity();
    }

    public static synchronized void finishOtherActivity(String keepLocalClassName) {
        for (Activity activity : new ArrayList<>(sActivities)) {
            // Compares getLocalClassName, the class name relative to the package, so the argument
            // must be given in that form.
            if (!activity.getLocalClassName().equals(keepLocalClassName) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void exitApplication() {
        finishOtherActivity();
    }
}
