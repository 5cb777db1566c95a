/*
 * Sets up and tears down what every Robolectric test here runs in. start clears the app's user,
 * home cache and family, starts a CloudServer with the app's key and secret, and points the
 * network layer at it through a system property. stop drains pending work and drives every open
 * activity to destroyed. logIn, logInWithHome and createHome call the real SDK and block by
 * pumping the main looper until their callback answers, so they must run on the test thread after
 * start. Every wait here polls in 10 ms steps with a 30 s limit.
 */
package com.tuya.smart;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Looper;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.LoginApis;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helper: starts the cloud stand-in on loopback with the app's own key and secret, and points
 * the app's API address setting at it.
 */
public final class TestCloud {

    private TestCloud() {
    }

    /**
     * Must run before the test's first SDK call; the returned server is what the caller later
     * hands to stop.
     */
    public static CloudServer start() {
        // the tests of a class share one JVM: each starts as a fresh app start would, with no user,
        // no cached homes and no current family
        UserManager.getInstance().removeUser();
        TuyaHomeRelationCacheManager.getInstance().clear();
        FamilyManager.getInstance().onDestroy();
        Context context = RuntimeEnvironment.getApplication();
        try {
            // The server gets the key and secret the app reads from its own resources, so both
            // sides hold one pair. A start failure (IOException) fails the test as an
            // AssertionError.
            CloudServer server = CloudServer.start(context.getString(R.string.app_key), context.getString(R.string.app_secret));
            // The URL is known only once the server has started, so the property is set after
            // start returns.
            System.setProperty(TuyaSmartNetWork.API_URL_PROPERTY, server.getApiUrl());
            return server;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Ends a test so that nothing of it outlives it: the cloud calls in flight get their answers,
     * the pages still open are destroyed (their presenters leave the event bus), then the stand-in
     * stops.
     */
    public static void stop(CloudServer server) {
        // The first settle delivers the answers to calls already sent while their pages still
        // exist to receive them.
        settle();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pages go resumed to paused, then anything paused, started or restarted to stopped, then
        // anything stopped or only created to destroyed. Each loop re-reads the stages, so a page
        // paused in the first loop is found as PAUSED by the second.
        for (Activity page : pages(Stage.RESUMED)) {
            instrumentation.callActivityOnPause(page);
        }
        for (Activity page : pages(Stage.PAUSED, Stage.STARTED, Stage.RESTARTED)) {
            instrumentation.callActivityOnStop(page);
        }
        for (Activity page : pages(Stage.STOPPED, Stage.CREATED)) {
            instrumentation.callActivityOnDestroy(page);
        }
        // The second settle runs whatever the destroyed pages posted before the server goes away.
        settle();
        server.stop();
    }

    /**
     * Builds a new list on every call from the lifecycle monitor, so it reflects the stage changes
     * made by the loop before.
     */
    private static List<Activity> pages(Stage... stages) {
        List<Activity> pages = new ArrayList<>();
        for (Stage stage : stages) {
            pages.addAll(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage));
        }
        return pages;
    }

    /**
     * Runs the main looper until no HTTP call is in flight (OkHttp names its thread after the call
     * while it runs) and nothing is due on the looper, for at most 30 s.
     */
    private static void settle() {
        long end = System.currentTimeMillis() + 30000;
        // Starts true so the loop runs at least once. Each pass idles the looper and then
        // recomputes busy from scratch.
        boolean busy = true;
        while (busy && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            busy = false;
            // Any thread still named "OkHttp http…" keeps busy true, so the loop sleeps 10 ms and
            // idles again. At the 30 s limit the loop simply ends without throwing, unlike the
            // public await.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                busy |= thread.getName().startsWith("OkHttp http");
            }
            busy |= !Shadows.shadowOf(Looper.getMainLooper()).isIdle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Creates the account in the stand-in and logs it in through the SDK, as the login page does.
     */
    public static void logIn(CloudServer server, String email, String password) {
        // The same "1" goes to addAccount and to loginWithEmail, so the login looks up the account
        // just created.
        LoginApis.addAccount(server, "1", email, password);
        // A one-slot array lets the callback hand back its result: null means no answer yet, "ok"
        // means success, and anything else is the error code.
        final String[] outcome = new String[1];
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", email, password, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                outcome[0] = "ok";
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                outcome[0] = errorCode;
            }
        });
        // await pumps the main looper on this thread so the callback can run. If no answer comes
        // within 30 s the slot stays null and the check below fails with "login failed: null".
        await(outcome);
        if (!"ok".equals(outcome[0])) {
            throw new AssertionError("login failed: " + outcome[0]);
        }
    }

    /**
     * Logs the account in and gives it a home with one room, as a user who has set up the app.
     */
    public static HomeBean logInWithHome(CloudServer server, String email, String password) {
        logIn(server, email, password);
        // The returned home has one room, "Living room", which the BLE tests later take as
        // getRooms().get(0).
        return createHome("My Home", "Living room");
    }

    /**
     * Creates a home of the logged-in user with the rooms named, through the SDK.
     */
    public static HomeBean createHome(String name, String... rooms) {
        final HomeBean[] home = new HomeBean[1];
        final String[] outcome = new String[1];
        // Only the name and the rooms vary; the coordinates and city are the same for every home.
        TuyaHomeSdk.getHomeManagerInstance().createHome(name, 120.1, 30.2, "Hangzhou",
                Arrays.asList(rooms), new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        home[0] = bean;
                        outcome[0] = "ok";
                    }

                    @Override
                    public void onError(String code, String msg) {
                        outcome[0] = code;
                    }
                });
        await(outcome);
        if (!"ok".equals(outcome[0])) {
            throw new AssertionError("home not created: " + outcome[0]);
        }
        // Non-null here, because outcome is "ok" only after onSuccess has stored the bean.
        return home[0];
    }

    /**
     * Runs the main looper until the condition holds, for at most 30 s.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        // The condition is checked before the first idle, so one that already holds returns at
        // once without running the looper. Exceptions thrown by the condition propagate to the
        // test.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The looper is idled only after the deadline check, so a condition that turns true in
            // the last pass still needs one more check to pass.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /**
     * Unlike the Callable version, this one never throws on timeout. It returns with outcome[0]
     * still null and leaves the callers to report the failure.
     */
    private static void await(String[] outcome) {
        long end = System.currentTimeMillis() + 30000;
        while (outcome[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
