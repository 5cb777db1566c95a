/*
 * Builds the starting state for the dashboard and device tests, in order: a fresh login, a home
 * created through the SDK, its detail fetched for the room id, and a device added to the cloud and
 * then to that room. Each step is awaited before the next one starts. Static helpers open the home
 * tab and a device's more page, tap list rows, and poll the main looper until a condition holds.
 */
package com.tuya.smart;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.homepage.HomeTabGetter;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.DeviceCloud;
import com.tuya.smart.stub.cloud.HomeCloud;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Test helper for the dashboard and device detail jobs: a logged-in user whose home (at the
 * test's coordinates) has one room holding one device, set up through the app's SDK against the
 * cloud stand-in.
 */
public final class DetailsFixture {

    /**
     * Each fixture starts its own server. The other two clouds wrap it, so all three share its
     * data.
     */
    public final CloudServer server = TestCloud.start();
    public final HomeCloud cloud = HomeCloud.of(server);
    public final DeviceCloud devices = DeviceCloud.of(cloud);
    /**
     * The home as its detail call returned it, including the rooms.
     */
    public final HomeBean home;

    public DetailsFixture(String email, String devId, String devName, String productId) throws Exception {
        // Default coordinates for tests that do not care where the home is.
        this(email, devId, devName, productId, 120.1, 30.2);
    }

    public DetailsFixture(String email, String devId, String devName, String productId, double lon, double lat)
            throws Exception {
        logInAs(email);
        // One-element arrays let the anonymous callbacks hand their result back to this
        // constructor.
        final HomeBean[] created = new HomeBean[1];
        TuyaHomeSdk.getHomeManagerInstance().createHome("My Home", lon, lat, "Hangzhou",
                Collections.singletonList("Living room"), new ITuyaHomeResultCallback() {
                    public void onSuccess(HomeBean bean) {
                        created[0] = bean;
                    }

                    public void onError(String code, String msg) {
                        throw new AssertionError(code);
                    }
                });
        // The SDK answers through callbacks, so each step waits for its result before the next
        // step uses it.
        await(() -> created[0] != null);
        final HomeBean[] detail = new HomeBean[1];
        // The later steps read the home from this detail call, including the id of its first room.
        TuyaHomeSdk.newHomeInstance(created[0].getHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean bean) {
                detail[0] = bean;
            }

            public void onError(String code, String msg) {
                throw new AssertionError(code);
            }
        });
        await(() -> detail[0] != null);
        home = detail[0];
        // The device is first made known to the cloud for this home, then put into the only room
        // created above.
        cloud.addDevice(home.getHomeId(), devId, devName, productId);
        final boolean[] added = new boolean[1];
        TuyaHomeSdk.newRoomInstance(home.getRooms().get(0).getRoomId()).addDevice(devId, new IResultCallback() {
            public void onSuccess() {
                added[0] = true;
            }

            public void onError(String code, String msg) {
                throw new AssertionError(code);
            }
        });
        await(() -> added[0]);
    }

    /**
     * Logs out whoever is logged in and logs the account in (creating it in the cloud), as a new
     * start of the app would.
     */
    public void logInAs(String email) {
        // Clears the previous user, the home relation cache and the family manager before logging
        // in, so no state from an earlier account or home carries into the new session.
        UserManager.getInstance().removeUser();
        TuyaHomeRelationCacheManager.getInstance().clear();
        FamilyManager.getInstance().onDestroy();
        // All fixture accounts share the same password.
        TestCloud.logIn(server, email, "abc123");
    }

    /**
     * The home tab's page, hosted on its own, once it lists the device.
     */
    public Activity showHomePage(final String devName) throws Exception {
        // A plain activity hosts the fragment. commitNow attaches it at once, so its views exist
        // for the wait below.
        final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment page = new HomeTabGetter().getTabFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        await(() -> Screens.texts(host).contains(devName));
        return host;
    }

    /**
     * The device's "more" page as its panel opens it (panel type 2: a Wi-Fi device), once it
     * lists its rows.
     */
    public static Activity morePage(Activity from, String devId, String name) throws Exception {
        // Starts the page as the panel would; follow then builds the activity from the intent this
        // call left.
        PanelMoreActivity.gotPanelMoreActivity(from, 2, devId, name, -1L);
        final Activity page = Screens.follow(from);
        // Waits until the page shows the name.
        await(() -> Screens.texts(page).contains(name));
        return page;
    }

    /**
     * Taps the row of a list page whose title or value is the text.
     */
    public static void tapRow(Activity page, String text) {
        // Only a clickable row that directly holds the text counts, so the same text elsewhere on
        // the page is not tapped.
        ViewGroup row = findRow(page.getWindow().getDecorView(), text);
        if (row == null) {
            throw new AssertionError("no row " + text);
        }
        row.performClick();
        // Runs the work the click posted, such as starting the next page.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches depth-first over the view tree. A group whose TextView child matches but has no
     * click listener is passed over, and its children are searched further.
     */
    private static ViewGroup findRow(View view, String text) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // contentEquals compares the characters only, so styled text still matches.
                if (child instanceof TextView && text.contentEquals(((TextView) child).getText()) && group.hasOnClickListeners()) {
                    return group;
                }
                ViewGroup found = findRow(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        // Waits at most ten seconds. The condition is checked before any looper work, so one that
        // is already true returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round runs pending main-looper work, then sleeps briefly so background threads
            // can deliver their results.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
