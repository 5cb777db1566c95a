/*
 * Covers two rows of the profile page, which is reached from the user's entry on the last page of
 * the app shell: the gesture lock and the login-password change. Gestures are simulated by
 * computing each dot's centre on a 3x3 grid and sending MotionEvents straight to the grid view.
 * The test then reads the stored preference and the tip text above the grid. The password change
 * fills the change page's inputs found by hint and reads the sent code from the cloud. It ends by
 * logging in with the user API to prove which password works. away and back drive the activity
 * lifecycle by hand, so the profile page is hidden and shown again as on a phone.
 */
package com.tuya.smart.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.syteno.stencil.utils.PreferencesUtil;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.appshell.activity.AppShellActivity;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.ForgetPasswordActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.gesturePassword.activity.GesturePasswordActivity;
import com.tuya.smart.personal.base.gesturePassword.widget.GestureGridView;
import com.tuya.smart.personal.mist.fragment.MistPersonCenterFragment;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.HomeCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import androidx.test.platform.app.InstrumentationRegistry;

import unnamed.GesturePasswordUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J118: the gesture lock drawn on its dots and the login password changed with a code, from the
// profile page's rows (the Me tab's user)
@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    private static final String EMAIL = "amy@example.com";

    private CloudServer server;

    @Before
    public void setUp() {
        server = TestCloud.start();
        UserManager.getInstance().removeUser();
        TestCloud.logInWithHome(server, EMAIL, "abc123");
    }

    @After
    public void tearDown() {
        TestCloud.stop(server);
    }

    // a gesture over the dots is saved; a short one is refused; changing it needs the old one; the
    // profile page shows the gesture as set when the user comes back to it
    @Test
    public void drawAndChangeGesture() throws Exception {
        // The row's value is the sibling TextView beside its title; before any gesture is saved it
        // reads "Not set".
        Activity info = profile();
        assertEquals("Not set", valueOf(info, "Gesture password"));
        Screens.tap(info, "Gesture password");
        GesturePasswordActivity set = (GesturePasswordActivity) away(info);
        // Two dots are too few, so the page stays open; five dots are accepted on the first try
        // and finish the page with no confirm step.
        draw(set, 1, 2);
        assertFalse(set.isFinishing());
        draw(set, 1, 2, 3, 6, 9);
        assertTrue(set.isFinishing());
        // The preference holds the encoded digit string of the dots, so dots 1,2,3,6,9 are stored
        // as encodePassword("12369").
        assertEquals(GesturePasswordUtil.encodePassword("12369"), PreferencesUtil.getString("gesture_password"));

        // The profile page goes through restart, start and resume before the switch beside the
        // gesture row is read.
        back(info);
        assertTrue(((Switch) ((View) Screens.find(info, "Gesture password").getParent()).findViewById(R.id.menu_switch)).isChecked());
        Screens.tap(info, "Change gesture password");
        GesturePasswordActivity change = (GesturePasswordActivity) away(info);
        // Changing first asks for the old gesture. A wrong one shows the wrong-gesture tip, and
        // the right one switches the tip to draw-new. The next gesture drawn is then saved at
        // once.
        draw(change, 7, 8, 9, 6);
        assertEquals(change.getString(R.string.personal_gesture_wrong), tip(change));
        draw(change, 1, 2, 3, 6, 9);
        assertEquals(change.getString(R.string.personal_gesture_draw_new), tip(change));
        draw(change, 1, 5, 9, 8);
        assertTrue(change.isFinishing());
        // 1,5,9,8 is four dots, so four dots are enough where two were refused.
        assertEquals(GesturePasswordUtil.encodePassword("1598"), PreferencesUtil.getString("gesture_password"));
    }

    // the code sent to the account changes its password; the page then has the user log in again
    // with it; a wrong code changes nothing
    @Test
    public void changeLoginPassword() throws Exception {
        Activity info = profile();
        Screens.tap(info, "Change login password");
        final Activity page = away(info);
        assertTrue(page instanceof ForgetPasswordActivity);
        // The change-password page shows the account's email, which is where the code is sent.
        assertNotNull(Screens.find(page, EMAIL));
        Screens.tap(page, "Get code");
        // The cloud records the code it sends for the account; lastCode stays null until Get code
        // has been handled.
        Screens.await(() -> HomeCloud.of(server).lastCode(EMAIL) != null);

        // Picks a code sure to differ from the real one: 111111 if the real code is 000000, else
        // 000000.
        type(page, "Enter the code", "000000".equals(HomeCloud.of(server).lastCode(EMAIL)) ? "111111" : "000000");
        type(page, "New password", "xyz789");
        int toasts = ShadowToast.shownToastCount();
        Screens.tap(page, "Confirm");
        // A wrong code is answered with a toast and the page stays open.
        Screens.await(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(page.isFinishing());

        type(page, "Enter the code", HomeCloud.of(server).lastCode(EMAIL));
        Screens.tap(page, "Confirm");
        // On success a dialog carries the modify-password-success message; the page finishes only
        // after its positive button is clicked.
        Screens.await(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());
        AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(page.getString(com.tuya.smart.login.R.string.modify_password_success),
                ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        // After confirming, the user is logged out and sent to login. The old password then fails
        // and the new one succeeds, which shows the cloud itself changed it.
        assertTrue(Screens.follow(page) instanceof LoginActivity);
        assertFalse(UserManager.getInstance().isLogin());
        assertNull(logIn("abc123"));
        assertEquals("ok", logIn("xyz789"));
    }

    // ---- helpers ----

    /** The profile page, from the user on the Me tab. */
    private static Activity profile() throws Exception {
        AppShellActivity shell = (AppShellActivity) Screens.launch();
        ViewPager pager = shell.findViewById(com.tuya.smart.appshell.R.id.app_shell_container);
        // The Me tab is taken to be the pager's last page; idling lets its fragment be created
        // before the fragments are searched.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        View tab = null;
        // If more than one fragment matches, the last one's view is used; if none matches, tab
        // stays null.
        for (Fragment fragment : shell.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MistPersonCenterFragment) {
                tab = fragment.getView();
            }
        }
        // Tapping the user's email on the Me tab opens the profile page.
        Screens.tap(tab, EMAIL, false);
        final Activity info = Screens.follow(shell);
        assertTrue(info instanceof PersonalInfoActivity);
        // Waiting for the password row means the page has built its rows before callers read or
        // tap them.
        Screens.await(() -> Screens.find(info, "Change login password") != null);
        return info;
    }

    /** The row's value on the profile page. */
    private static String valueOf(Activity info, String title) {
        // Assumes the title and value TextViews share a parent. The first TextView whose text
        // differs from the title is the value, and null is returned if there is none.
        android.view.ViewGroup row = (android.view.ViewGroup) Screens.find(info, title).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child instanceof TextView && !title.contentEquals(((TextView) child).getText())) {
                return ((TextView) child).getText().toString();
            }
        }
        return null;
    }

    /** The page the tap opened on top of from, which goes to the background as on a phone. */
    private static Activity away(Activity from) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        Activity next = Screens.follow(from);
        // Pausing and stopping the old page after following to the new one puts it in the
        // background, so back() can later bring it forward.
        instrumentation.callActivityOnPause(from);
        instrumentation.callActivityOnStop(from);
        return next;
    }

    /** The user comes back to the page. */
    private static void back(Activity page) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Restart, start, resume is the order Android uses when a stopped activity returns. Idling
        // then runs anything the page posted while resuming.
        instrumentation.callActivityOnRestart(page);
        instrumentation.callActivityOnStart(page);
        instrumentation.callActivityOnResume(page);
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity page, String hint, String text) {
        EditText input = findInput(page.getWindow().getDecorView(), hint);
        input.requestFocus();
        input.setText(text);
    }

    private static EditText findInput(View view, String hint) {
        // Depth-first search for an EditText whose hint equals the given text, returning the first
        // match in child order. It returns null if none matches, and type() then throws
        // NullPointerException.
        if (view instanceof EditText && ((EditText) view).getHint() != null && hint.contentEquals(((EditText) view).getHint())) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = findInput(((android.view.ViewGroup) view).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Logs the account in with the password: null when the cloud refuses it, else "ok". */
    private static String logIn(String password) throws Exception {
        // Success writes "ok" and error writes an empty string, so null still means "no answer
        // yet", which is what the wait checks.
        final String[] outcome = new String[1];
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", EMAIL, password, new ILoginCallback() {
            public void onSuccess(User user) {
                outcome[0] = "ok";
            }

            public void onError(String code, String msg) {
                outcome[0] = "";
            }
        });
        Screens.await(() -> outcome[0] != null);
        return outcome[0].isEmpty() ? null : outcome[0];
    }

    /** A finger from dot to dot (1..9, row by row). */
    private static void draw(GesturePasswordActivity activity, int... dots) {
        GestureGridView grid = find(activity.getWindow().getDecorView());
        // Each cell is taken as 80dp, so at density 2 a cell is 160px and dot 5 lands at (240,
        // 240).
        float cell = 80 * activity.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Dots are numbered row by row. For dot 6, (6-1) % 3 = 2 gives column 2 and (6-1) / 3
            // = 1 gives row 1, so its centre is at 2.5 and 1.5 cells.
            float x = ((dots[i] - 1) % 3 + 0.5f) * cell;
            float y = ((dots[i] - 1) / 3 + 0.5f) * cell;
            // The first point is DOWN, the last UP and the rest MOVE; with a single dot the DOWN
            // test wins, so no UP is sent.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events go straight to the grid's onTouchEvent, bypassing dispatch, and each is
            // stamped one millisecond after the previous one.
            grid.onTouchEvent(MotionEvent.obtain(now, now + i, action, x, y, 0));
        }
        // Idling lets whatever the grid posts on release run before the caller checks finishing or
        // the tip.
        ShadowLooper.idleMainLooper();
    }

    private static GestureGridView find(android.view.View view) {
        // Depth-first search returning the first GestureGridView in child order, or null if the
        // page has none.
        if (view instanceof GestureGridView) {
            return (GestureGridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                GestureGridView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String tip(GesturePasswordActivity activity) {
        GestureGridView grid = find(activity.getWindow().getDecorView());
        // The tip is taken as the first child of the grid's parent, which must be a TextView.
        return ((TextView) ((android.view.ViewGroup) grid.getParent()).getChildAt(0)).getText().toString();
    }
}
