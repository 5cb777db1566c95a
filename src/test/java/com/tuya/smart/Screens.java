package com.tuya.smart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: starts the launcher as Android would, follows the activities it starts, and reads
 * the texts that a screen shows.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Starts the launcher activity and each activity started from it, and returns the last one.
     */
    public static Activity launch() {
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        return follow(activity);
    }

    public static Activity follow(Activity from) {
        Activity current = from;
        Intent next;
        while ((next = Shadows.shadowOf(current).getNextStartedActivity()) != null) {
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return current;
    }

    /**
     * The texts of the visible text views, in layout order.
     */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * The texts of the visible text views under root (e.g. a dialog's window), in layout order.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
