/*
 * Drives the scene pages under Robolectric. It resets the app's shared login state, logs a user
 * in, and creates and lists scenes through the home SDK. It also finds, waits for and taps views.
 * Every SDK call is asynchronous, so each helper stores the callback's result in a one-element
 * array and polls it with await, which runs the main looper between polls. An SDK error becomes an
 * AssertionError carrying its code. The view helpers walk the activity's decor view depth first
 * and skip hidden subtrees.
 */
package com.tuya.smart.scene;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.stub.cloud.CloudServer;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Test helper of the scene pages: a fresh user with a home, scenes made through the SDK, waiting
 * for a screen and tapping what it shows.
 */
final class SceneScreens {

    private SceneScreens() {
    }

    static Activity launch() {
        return Screens.launch();
    }

    static Activity follow(Activity from) {
        return Screens.follow(from);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views exist when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Logs a new user in with a home and returns the home's id; the tests share one JVM, so each
     * starts with no user, no cached homes and no current family.
     */
    static long logInWithHome(CloudServer server, String email) throws Exception {
        // The three resets must come before the login: the shared JVM would otherwise carry the
        // last test's user, cached homes and current family into this one.
        UserManager.getInstance().removeUser();
        TuyaHomeRelationCacheManager.getInstance().clear();
        FamilyManager.getInstance().onDestroy();
        TestCloud.logInWithHome(server, email, "secret-123");
        // One-element array so the anonymous callback can write the result back; await polls it.
        final long[] home = new long[1];
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            public void onSuccess(List<HomeBean> homes) {
                // Takes the first home listed. An empty list would make get(0) throw inside the
                // callback.
                home[0] = homes.get(0).getHomeId();
            }

            public void onError(String code, String msg) {
                throw new AssertionError(code);
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Relies on a real home id never being 0, since 0 is also the array's initial
                // value.
                return home[0] != 0;
            }
        });
        return home[0];
    }

    /**
     * Loads the home's devices into the SDK's cache, as the app does on start.
     */
    static void refreshHome(long homeId) throws Exception {
        final boolean[] done = new boolean[1];
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean bean) {
                done[0] = true;
            }

            public void onError(String code, String msg) {
                throw new AssertionError(code);
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
    }

    /**
     * A manual scene that sets dp 1 of each device.
     */
    static String createScene(long homeId, String name, boolean on, String... devIds) throws Exception {
        List<SceneTask> tasks = new ArrayList<>();
        for (String devId : devIds) {
            HashMap<String, Object> dps = new HashMap<>();
            dps.put("1", on);
            // Each device gets its own task that sets dp "1" to the given value. With devIds
            // "dev-1" and on=true that is one task writing {"1": true}.
            tasks.add(TuyaHomeSdk.getSceneManagerInstance().createDpTask(devId, dps));
        }
        final SceneBean[] scene = new SceneBean[1];
        // Passes an empty condition list, so no condition is attached to the scene.
        TuyaHomeSdk.getSceneManagerInstance().createScene(homeId, name, false, "", new ArrayList<SceneCondition>(), tasks, 1,
                new ITuyaResultCallback<SceneBean>() {
                    public void onSuccess(SceneBean bean) {
                        scene[0] = bean;
                    }

                    public void onError(String code, String msg) {
                        throw new AssertionError(code);
                    }
                });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return scene[0] != null;
            }
        });
        // Only read after await has seen a non-null bean, so getId() is never called on null here.
        return scene[0].getId();
    }

    /**
     * The home's scene of that name as the cloud lists it, or null.
     */
    static SceneBean sceneNamed(long homeId, String name) throws Exception {
        final List<SceneBean> list = new ArrayList<>();
        final boolean[] done = new boolean[1];
        TuyaHomeSdk.getSceneManagerInstance().getSceneList(homeId, new ITuyaResultCallback<List<SceneBean>>() {
            public void onSuccess(List<SceneBean> scenes) {
                // Copies the whole list before setting done, so the poll in await never sees done
                // without the scenes.
                list.addAll(scenes);
                done[0] = true;
            }

            public void onError(String code, String msg) {
                throw new AssertionError(code);
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
        for (SceneBean scene : list) {
            // The first scene of that name in the cloud's order wins when names repeat; null is
            // returned only after the whole list is checked.
            if (name.equals(scene.getName())) {
                return scene;
            }
        }
        return null;
    }

    /**
     * The bottom popup window last shown over the activity (the one with a "delete" item).
     */
    static View popupView(Activity activity) {
        // Every window added through the activity's window manager, oldest first, as recorded by
        // Robolectric's shadow.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        // Walks from the newest window back, so the popup shown last is returned when several hold
        // a delete item.
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).findViewById(R.id.delete) != null) {
                return views.get(i);
            }
        }
        throw new AssertionError("no popup");
    }

    static void awaitText(final Activity activity, final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Searches the whole decor view again on every poll, so text added by later layout
                // or callbacks is found.
                return find(activity.getWindow().getDecorView(), text) != null;
            }
        });
    }

    /**
     * Taps the row that shows the text: the nearest view around the text that takes taps.
     */
    static void tapText(final Activity activity, final String text) throws Exception {
        final View[] row = new View[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The search runs inside the condition, so a row that appears only after data
                // loads is retried until the deadline.
                row[0] = findTappable(activity.getWindow().getDecorView(), text, null);
                return row[0] != null;
            }
        });
        row[0].performClick();
        // Runs what the click posted to the main looper before returning, so the caller sees its
        // effects.
        ShadowLooper.idleMainLooper();
    }

    /** A shown text inside a view that takes taps (a title with the same text is not one). */
    private static View findTappable(View view, String text, View tappable) {
        // A view that is GONE or INVISIBLE hides its whole subtree, so hidden copies of the text
        // are never tapped.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // tappable always holds the deepest ancestor with a click listener so far; a deeper
        // clickable view replaces it. Example: a clickable row containing a TextView "Lights on"
        // returns the row, while a toolbar title "Lights on" with no clickable ancestor is passed
        // over.
        tappable = view.hasOnClickListeners() ? view : tappable;
        // contentEquals compares characters, so styled or Spanned text matches the plain String.
        if (tappable != null && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return tappable;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first in child order: the first match found wins, and siblings after it
                // are not visited.
                View found = findTappable(group.getChildAt(i), text, tappable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Returns the first visible TextView in depth-first order whose text equals the string,
        // clickable or not.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // Deadline of 10 seconds of wall time from the first call.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before the deadline, so a condition already true returns at
        // once without idling the looper.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advances the main looper's clock by 50 ms and runs what falls due, so delayed posts
            // also fire. The sleep leaves time for work on other threads, such as cloud replies,
            // to arrive.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
