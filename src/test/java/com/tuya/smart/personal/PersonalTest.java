package com.tuya.smart.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.appshell.activity.AppShellActivity;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.personal.base.activity.ChooseTimeZoneActivity;
import com.tuya.smart.personal.base.activity.HybridBrowserActivity;
import com.tuya.smart.personal.base.activity.MoreServiceActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.activity.SettingActivity;
import com.tuya.smart.personal.mist.fragment.MistPersonCenterFragment;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.DetailsApis;
import com.tuya.smart.stub.cloud.HomeCloud;
import com.tuya.smart.stub.cloud.LoginApis;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J116, J117, J121, J15: the personal centre tab and the pages it opens, against the cloud stand-in
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    private static final String PHONE = "13800000000";

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
        // Any session left by an earlier test is dropped before logging in, so the login below is
        // the only user.
        UserManager.getInstance().removeUser();
        LoginApis.addAccount(cloud, "1", PHONE, "abc123");
        final boolean[] done = new boolean[1];
        // Login answers asynchronously; the flag array lets the anonymous callback write a result
        // that the lambda passed to await can read.
        TuyaHomeSdk.getUserInstance().loginWithPhonePassword("1", PHONE, "abc123", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                done[0] = true;
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        await(() -> done[0]);
        // Runs only after await has seen the login succeed.
        TestCloud.createHome("My Home", "Living room");
    }

    @After
    public void tearDown() {
        // The same server field is what setUp reassigns, so after logOut calls setUp again this
        // stops the second server.
        TestCloud.stop(cloud);
    }

    private HomeCloud.Account account() {
        // Reads the account as the cloud stores it, so tests check what was saved rather than what
        // the screen shows.
        return HomeCloud.of(cloud).findAccount(PHONE);
    }

    // J116: the tab shows the user and the menu; a row opens its route
    @Test
    public void personalTabShowsUserAndMenu() throws Exception {
        Activity shell = Screens.launch();
        assertTrue(shell instanceof AppShellActivity);
        View tab = personalTab((AppShellActivity) shell);
        // The tab shows the user by the phone number, since no nickname has been set yet.
        assertNotNull(find(tab, PHONE));
        for (String row : new String[]{"Home management", "Message center", "FAQ & Feedback", "Help & feedback"}) {
            assertNotNull(row, find(tab, row));
        }

        // lastRow is needed because the header holds a Settings button as well as the menu row.
        tap(lastRow(tab, "Settings"));
        assertTrue(Screens.follow(shell) instanceof SettingActivity);
    }

    // J116: "More services" lists the cloud's services, the speech ones under their own heading
    // (a service in no group goes under more services); a tap opens its page in the app's web page
    @Test
    public void moreServicesOpenTheirPages() throws Exception {
        DetailsApis details = DetailsApis.of(HomeCloud.of(cloud));
        // Only the voice service is given group "1"; the rule service has none, so the page must
        // file it under more services.
        details.addThirdParty("Voice assistant", "https://voice.example/link", 3).group = "1";
        details.addThirdParty("Rule service", "https://rules.example/link", 5);
        Activity shell = Screens.launch();
        tap(personalTab((AppShellActivity) shell), "More services");
        final Activity services = Screens.follow(shell);
        assertTrue(services instanceof MoreServiceActivity);
        // The list loads from the cloud, so the test waits for the last row before reading the
        // order.
        await(() -> find(root(services), "Rule service") != null);
        assertEquals(Arrays.asList("Speech services", "Voice assistant", "More services", "Rule service"),
                Screens.texts(services).subList(0, 4));

        tap(root(services), "Rule service");
        // The started intent is only recorded, not launched, so the test inspects its data and
        // resolves its target through the package manager.
        android.content.Intent page = shadowOf(services).getNextStartedActivity();
        assertEquals("https://rules.example/link", page.getDataString());
        assertEquals(HybridBrowserActivity.class.getName(),
                services.getPackageManager().resolveActivity(page, 0).activityInfo.name);
    }

    // J117: the nickname typed on the profile page is saved in the account and shown on the tab;
    // without the cloud it stays as it was
    @Test
    public void editNickname() throws Exception {
        Activity shell = Screens.launch();
        View tab = personalTab((AppShellActivity) shell);
        tap(tab, PHONE);
        final Activity info = Screens.follow(shell);
        assertTrue(info instanceof PersonalInfoActivity);

        rename(info, "Amy");
        // Both the stored account and the profile page must show the new name before the SDK user
        // and the tab are checked.
        await(() -> "Amy".equals(account().nickName) && find(root(info), "Amy") != null);
        assertEquals("Amy", TuyaHomeSdk.getUserInstance().getUser().getNickName());
        await(() -> find(tab, "Amy") != null);

        cloud.stop();
        // The toast count is taken before renaming, so only a toast raised by the failed save
        // makes the wait pass.
        int toasts = ShadowToast.shownToastCount();
        rename(info, "Bob");
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Amy", TuyaHomeSdk.getUserInstance().getUser().getNickName());
    }

    // J117: a time zone picked from the cloud's list becomes the account's and shows on the page
    @Test
    public void chooseTimeZone() throws Exception {
        final Activity info = Screens.follow(startInfo());
        tap(root(info), "Time zone");
        // Built before Screens.follow so it can peek at the request the profile page made for a
        // result.
        ShadowActivityResult started = new ShadowActivityResult(info);
        final ChooseTimeZoneActivity zones = (ChooseTimeZoneActivity) Screens.follow(info);
        final ListView list = (ListView) zones.findViewById(R.id.personal_time_zone_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 5);
        // The loop keeps the last index whose text contains the word, and stays -1 if none does.
        int tokyo = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((String) list.getAdapter().getItem(i)).contains("Japan")) {
                tokyo = i;
            }
        }
        list.performItemClick(null, tokyo, tokyo);
        // The picker finishes itself once the choice is saved, after which the cloud account is
        // checked.
        await(zones::isFinishing);
        assertEquals("Asia/Tokyo", account().timezoneId);

        // The profile page only learns the picked zone once the picker's result code and intent
        // are fed back to it.
        started.deliver(zones);
        await(() -> find(root(info), "Asia/Tokyo") != null);
    }

    // J121: settings keep the push switch in the cloud and clear the cache
    @Test
    public void settingsSwitchPushAndClearCache() throws Exception {
        final Activity settings = Screens.follow(startSettings());
        await(() -> find(root(settings), "Notifications") != null);
        Switch push = switchOf(root(settings), "Notifications");
        assertTrue(push.isChecked());
        // Idling the looper after the switch change lets its listener send the new value to the
        // cloud.
        push.setChecked(false);
        ShadowLooper.idleMainLooper();

        File cached = new File(settings.getCacheDir(), "deletable/headpic/old.jpg");
        cached.getParentFile().mkdirs();
        // createNewFile must return true, so the file exists now and its removal can only come
        // from Clear cache.
        assertTrue(cached.createNewFile());
        tap(root(settings), "Clear cache");
        await(() -> !cached.exists());

        // a new settings page reads the switch back from the cloud
        final Activity again = Screens.follow(startSettings());
        await(() -> find(root(again), "Notifications") != null && !switchOf(root(again), "Notifications").isChecked());
    }

    // J15: log out ends the session and opens the login page; without the cloud the user stays
    @Test
    public void logOut() throws Exception {
        final Activity info = Screens.follow(startInfo());
        // With the server stopped the logout request fails, which must show a toast and keep the
        // session.
        cloud.stop();
        int toasts = ShadowToast.shownToastCount();
        confirmLogout(info);
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertTrue(UserManager.getInstance().isLogin());

        // a new cloud and session
        setUp();
        final Activity again = Screens.follow(startInfo());
        confirmLogout(again);
        // The login page's start is only recorded, so the wait checks both the ended session and a
        // queued start.
        await(() -> !UserManager.getInstance().isLogin() && shadowOf(again).peekNextStartedActivity() != null);
        assertTrue(Screens.follow(again) instanceof LoginActivity);
    }

    // ---- helpers ----

    private static Activity startInfo() throws Exception {
        Activity shell = Screens.launch();
        tap(personalTab((AppShellActivity) shell), PHONE);
        return shell;
    }

    private static Activity startSettings() throws Exception {
        Activity shell = Screens.launch();
        tap(lastRow(personalTab((AppShellActivity) shell), "Settings"));
        return shell;
    }

    private static void rename(Activity info, String name) {
        tap(root(info), "Nickname");
        // The nickname row opens a dialog; getLatestDialog assumes it is the newest one shown.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText input = (EditText) find(dialog.getWindow().getDecorView(), EditText.class);
        input.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void confirmLogout(Activity info) {
        info.findViewById(R.id.personal_info_logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View personalTab(AppShellActivity shell) {
        ViewPager pager = shell.findViewById(com.tuya.smart.appshell.R.id.app_shell_container);
        // Selecting the last page makes the pager create the personal fragment; with four pages
        // that is index 3.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        for (Fragment fragment : shell.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MistPersonCenterFragment) {
                return fragment.getView();
            }
        }
        // Reached when no fragment of that type is attached after the page switch.
        throw new AssertionError("no personal tab");
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The first text view (in layout order) showing the text, or null. */
    private static TextView find(View view, String text) {
        // contentEquals compares the CharSequence itself, so styled text matches by its
        // characters.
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

    /**
     * Same depth-first search as the text version, returning the first view of the given type.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The menu row with the text (the tab's header has a "Settings" button too). */
    private static View lastRow(View view, String text) {
        View last = null;
        // Buttons are skipped and later matches overwrite earlier ones, so the result is the last
        // plain text view with that text.
        if (view instanceof TextView && !(view instanceof android.widget.Button) && text.contentEquals(((TextView) view).getText())) {
            last = view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = lastRow(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    last = found;
                }
            }
        }
        return last;
    }

    private static Switch switchOf(View root, String title) {
        // The switch is looked up among the title's siblings; a missing title throws a
        // NullPointerException here.
        return (Switch) ((View) find(root, title).getParent()).findViewById(R.id.menu_switch);
    }

    private static void tap(View root, String text) {
        TextView view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view \"" + text + "\"");
        }
        tap(view);
    }

    /** A row takes the tap when the text itself has no listener. */
    private static void tap(View view) {
        // Climbs to the nearest ancestor with a click listener; if none has one, the top view of
        // the hierarchy is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling runs whatever the click posted to the main thread before the caller checks the
        // result.
        ShadowLooper.idleMainLooper();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // A 30000 ms limit; a condition already true returns at once without idling the looper.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round runs pending main-thread work, then sleeps 10 ms so replies from other
            // threads can arrive.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** The request an activity started for a result, to hand the answer back to it. */
    private static final class ShadowActivityResult {
        private final Activity from;
        private final android.content.Intent request;

        ShadowActivityResult(Activity from) {
            this.from = from;
            // peek leaves the request queued, so Screens.follow can still take it afterwards.
            this.request = shadowOf(from).peekNextStartedActivityForResult().intent;
        }

        void deliver(Activity answering) {
            // Passes the answering activity's result code and intent back to the requester as if
            // the system had delivered them.
            shadowOf(from).receiveResult(request, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
        }
    }
}
