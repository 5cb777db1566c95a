/*
 * Drives the home page against a newly started cloud server. It checks that a pending notice opens
 * the tips page, that confirming it records the user as a reader, and that a confirmed notice is
 * skipped. setUp clears the user, the home relation cache and the family manager before logging
 * in, then reads uid from the server's account record so each notice's readBy set can be checked
 * against it. Each check builds a bare host activity, adds the home tab fragment to it and waits
 * on the main looper for the intent the page starts.
 */
package com.tuya.smart.homepage;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.homepage.activity.UserTipsActivity;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.HomeCloud;
import com.tuya.smart.stub.cloud.NoticeApis;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.tuya.smart.family.FamilyTest.await;
import static com.tuya.smart.family.FamilyTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J30: the home page shows the cloud's notice for the user; its button confirms it
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    private CloudServer server;
    private String uid;

    @Before
    public void setUp() {
        server = TestCloud.start();
        // These singletons are reset so that the login below starts from empty state and not from
        // what an earlier test in the same run left behind.
        UserManager.getInstance().removeUser();
        TuyaHomeRelationCacheManager.getInstance().clear();
        FamilyManager.getInstance().onDestroy();
        TestCloud.logInWithHome(server, "notice@example.com", "abc123");
        // uid is the server-side id of this account, which is the value a confirmed notice adds to
        // readBy.
        uid = HomeCloud.of(server).findAccount("notice@example.com").uid;
    }

    @After
    public void tearDown() {
        TestCloud.stop(server);
    }

    // J30: the home page opens the notice with its title and button; the button marks it read
    @Test
    public void homePageShowsAndConfirmsTheNotice() throws Exception {
        NoticeApis.Notice notice = NoticeApis.addNotice(server, "New scenes", "about:blank", "Got it");
        Activity tips = openNotice();
        assertTrue(Screens.texts(tips).contains("New scenes") && Screens.texts(tips).contains("Got it"));
        tap(tips, "Got it");
        assertTrue(tips.isFinishing());
        // The read mark reaches the server from another thread, so the test polls instead of
        // asserting right after the tap.
        await(() -> notice.readBy.contains(uid));
    }

    // a confirmed notice is not shown again but the next one is; with none left the page opens none
    @Test
    public void confirmedNoticeIsNotShownAgain() throws Exception {
        // Added with no button text; its tips page is later confirmed by tapping its "OK" text.
        NoticeApis.addNotice(server, "First", "about:blank", null);
        NoticeApis.Notice second = NoticeApis.addNotice(server, "Second", "about:blank", "Close");
        Activity first = openNotice();
        assertTrue(Screens.texts(first).contains("First"));
        tap(first, "OK");
        // A fresh home page is built, so the notice it opens reflects the server's state after the
        // first confirmation.
        Activity next = openNotice();
        assertTrue(Screens.texts(next).contains("Second"));
        tap(next, "Close");
        await(() -> second.readBy.contains(uid));

        AppCompatActivity host = showHomePage();
        // There is no start to await when nothing should open, so the test sleeps to let the cloud
        // answer and then drains the main looper before checking that nothing was started.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    // ---- helpers ----

    private Activity openNotice() throws Exception {
        final AppCompatActivity host = showHomePage();
        // The home page's request for notices answers off the main thread, so await idles the
        // looper until a start appears; peek leaves the intent queued for the get below.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(UserTipsActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records activity starts, so the recorded intent is built into a real
        // UserTipsActivity here.
        return Robolectric.buildActivity(UserTipsActivity.class, intent).setup().get();
    }

    // the home tab's page, as the shell hosts it
    private static AppCompatActivity showHomePage() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment page = new HomeTabGetter().getTabFragment();
        // commitNow attaches the fragment synchronously, so its lifecycle has run before the host
        // is returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }
}
