/*
 * Static helpers for the Robolectric login tests. They find views by visible text or hint in an
 * activity's decor view, type into them, click them, and poll until asynchronous cloud answers
 * arrive. tap and await both idle the main looper, so work posted by background threads runs
 * before the next assertion.
 */
package com.tuya.smart.login;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Test helper for the login pages: finds views by their text or hint, types, taps and waits for
 * the cloud's answers.
 */
final class LoginScreens {

    private LoginScreens() {
    }

    /**
     * The shown text view whose text or hint is the given one.
     */
    static TextView view(Activity activity, String text) {
        TextView found = find(activity.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no view \"" + text + "\" on " + activity.getClass().getSimpleName());
        }
        return found;
    }

    private static TextView find(View view, String text) {
        // A hidden view hides its whole subtree, so the search stops here, and text on a gone or
        // invisible view never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // contentEquals compares characters with any CharSequence, so spanned text also
            // matches. The first match in depth-first order wins.
            if (text.contentEquals(tv.getText()) || (tv.getHint() != null && text.contentEquals(tv.getHint()))) {
                return tv;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void type(Activity activity, String hint, String text) {
        // The cast throws ClassCastException if the hint or text belongs to a TextView that is not
        // an EditText.
        EditText input = (EditText) view(activity, hint);
        input.requestFocus();
        input.setText(text);
    }

    static void tap(Activity activity, String text) {
        View view = view(activity, text);
        // a template row takes the tap when the text itself has no listener
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            // Climbs to the first ancestor that has a click listener. If none has one, it stops at
            // the root, which is then clicked anyway.
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the main looper until the condition holds (the cloud answers on another thread).
     */
    static void await(Callable<Boolean> condition) throws Exception {
        // Gives up after 30 seconds. Between polls it runs queued main-thread work and sleeps 10
        // ms so other threads can progress.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    static String text(Activity activity, String string) {
        // Looks up the string resource by name at run time; a name that does not exist gives id 0,
        // and getString then throws.
        return activity.getString(activity.getResources().getIdentifier(string, "string", activity.getPackageName()));
    }
}
