/*
 * Robolectric helpers that move through screens and read them. launch and follow turn each started
 * intent into a set-up activity. texts, find and button walk the view tree depth-first in child
 * order, and tap climbs to the nearest view that takes the tap. await and awaitPanel poll the main
 * looper. For texts and find, a hidden or gone view cuts off its whole subtree.
 */
package com.tuya.smart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

import com.tuya.smart.homepage.HomeTabGetter;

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
        // setup runs create, start and resume, as a real launch would.
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        return follow(activity);
    }

    /**
     * Follows a chain of starts: each started intent becomes the next activity, and the loop ends
     * on the first activity that started nothing.
     */
    public static Activity follow(Activity from) {
        Activity current = from;
        Intent next;
        // getNextStartedActivity removes the intent from the queue, so each start is followed
        // once. Only the newest activity's queue is read.
        while ((next = Shadows.shadowOf(current).getNextStartedActivity()) != null) {
            try {
                // The intent must name its class, and the activity is built with that intent so it
                // sees the extras.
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
        // A hidden or gone view hides all its children too, even those set visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so a blank label adds nothing to the list.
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

    /**
     * The first visible text view (in layout order) showing the text, or null.
     */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Taps the text, or the nearest parent that takes taps; long presses it when long is true.
     */
    public static void tap(View root, String text, boolean longPress) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view \"" + text + "\"");
        }
        // Climbs while the view cannot take the tap. At the root, whose parent is not a View, it
        // taps the root anyway.
        while (!(longPress ? view.isLongClickable() : view.hasOnClickListeners()) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (longPress) {
            view.performLongClick();
        } else {
            view.performClick();
        }
        // Runs the work the tap posted before returning.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text, false);
    }

    /**
     * Runs the main looper until the condition holds, at most as long as {@link TestCloud#await}.
     */
    public static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        TestCloud.await(condition);
    }

    /**
     * The panel page that a tap on the home list opens once its panel is fetched: runs the app's
     * clock (the loading dialog's animation) until the page starts, and follows it.
     */
    public static Activity awaitPanel(Activity host) throws Exception {
        await(() -> {
            // Each check moves the clock 100 ms, which lets the loading animation advance until
            // the panel page is started.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            // peek leaves the intent queued, so follow below can still take it.
            return Shadows.shadowOf(host).peekNextStartedActivity() != null;
        });
        return follow(host);
    }

    /**
     * The home tab's page (HomeTabGetter's fragment) in a plain host activity.
     */
    public static Activity homePage() {
        // Hosts the page the same way as DetailsFixture.showHomePage, but returns at once without
        // waiting for any content.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment page = new HomeTabGetter().getTabFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    /**
     * The shown button with the text, or null.
     */
    public static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        // Searches depth-first in child order. Unlike find, it does not check visibility, and a
        // view that is not a group ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
