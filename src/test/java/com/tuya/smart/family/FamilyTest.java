/*
 * Runs the family pages under Robolectric against a local test cloud: creating a family, listing
 * families, renaming and dismissing one, leaving as a common member, adding a member and making
 * them admin, and managing rooms. setUp starts the cloud, clears any user left from an earlier
 * test, adds two phone accounts, logs the first one in and creates a home before it launches the
 * app shell, so that every test begins from the shell with a family. The tests drive pages only
 * through the text shown: find searches the view tree for a visible text or hint, tap clicks the
 * nearest clickable ancestor, and await polls a condition while running the main looper. Results
 * are checked both on screen and in the cloud's stored homes, rooms and members.
 */
package com.tuya.smart.family;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.appshell.activity.AppShellActivity;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.family.activity.AddFamilyActivity;
import com.tuya.smart.family.activity.AddMemberActivity;
import com.tuya.smart.family.activity.FamilyManageActivity;
import com.tuya.smart.family.activity.FamilyMemberActivity;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.family.activity.RoomManageActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.FamilyApis;
import com.tuya.smart.stub.cloud.HomeCloud;
import com.tuya.smart.stub.cloud.LoginApis;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.FamilyRouter;
import unnamed.PageNavigator;
import unnamed.UrlRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J6 (familyAction), J109-J113: the family pages from the app shell, against the cloud stand-in
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    /**
     * Both accounts are registered in setUp with country code "1" and the password that logIn
     * uses.
     */
    private static final String ME = "13800000001";
    private static final String OTHER = "13800000002";

    /**
     * A new cloud is started for each test; familyListThatCannotLoadSaysSo stops it partway
     * through.
     */
    private CloudServer cloud;
    private Activity shell;

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
        // Clears the user saved by an earlier test in the same JVM, so that the login below sets
        // the current user.
        UserManager.getInstance().removeUser();
        LoginApis.addAccount(cloud, "1", ME, "abc123");
        LoginApis.addAccount(cloud, "1", OTHER, "abc123");
        logIn(ME);
        // The shell is launched only after this home exists, so it starts with a family.
        TestCloud.createHome("My Home", "Living room");
        shell = Screens.launch();
        assertTrue(shell instanceof AppShellActivity);
    }

    @After
    public void tearDown() {
        // Shuts down the cloud started in setUp so the next test starts its own.
        TestCloud.stop(cloud);
    }

    // J6, J110: "familyAction no_family" opens the create page; an empty name is refused; the
    // family is created with the chosen default rooms and its settings page follows
    @Test
    public void createFamilyFromNoFamilyAction() throws Exception {
        // Uses the no-family action even though a home exists, so the add page opens directly from
        // the shell.
        new PageNavigator().openFamilyAction(shell);
        final Activity add = Screens.follow(shell);
        assertTrue(add instanceof AddFamilyActivity);
        // The default rooms load after the page opens; Kitchen first shows with a check mark,
        // which means it is selected.
        await(() -> shows(add, "Kitchen \u2713"));

        // Saving with an empty name must show the toast and must not create a home.
        tap(add, "Save");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());

        // The name field is found by its hint, since an empty EditText has no text to match.
        type(add, "Enter a name", "Beach House");
        // Tapping the checked Kitchen row deselects it, so the saved home keeps Living Room and
        // not Kitchen.
        tap(add, "Kitchen \u2713");
        tap(add, "Save");
        await(() -> FamilyApis.findHome(cloud, "Beach House") != null);
        List<String> rooms = new ArrayList<>();
        for (HomeCloud.Room room : FamilyApis.findHome(cloud, "Beach House").rooms) {
            rooms.add(room.name);
        }
        assertTrue(rooms.contains("Living Room"));
        assertFalse(rooms.contains("Kitchen"));
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity on the
        // next line still returns it.
        await(() -> shadowOf(add).peekNextStartedActivity() != null);
        assertEquals(FamilySettingActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

        final List<String> names = new ArrayList<>();
        // Reads the home list back through the SDK as well as through the cloud; onError adds
        // nothing, so if the query fails the await below times out.
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            public void onSuccess(List<HomeBean> homes) {
                for (HomeBean home : homes) {
                    names.add(home.getName());
                }
            }

            public void onError(String code, String msg) {
            }
        });
        await(() -> names.contains("Beach House"));
    }

    // J109: "family_manage" lists the user's families; a family opens its settings, "Add family"
    // the create page
    @Test
    public void familyManageListsFamilies() throws Exception {
        // Both homes are created directly in the cloud before the page opens, so the page must
        // fetch them.
        createHome("Home A");
        createHome("Home B");
        UrlRouter.execute(UrlRouter.makeBuilder(shell, "family_manage"));
        final Activity manage = Screens.follow(shell);
        assertTrue(manage instanceof FamilyManageActivity);
        await(() -> shows(manage, "Home A") && shows(manage, "Home B"));
        tap(manage, "Home B");
        // Only the intent the tap started is checked; the settings page itself is not launched.
        assertEquals(FamilySettingActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
        tap(manage, "Add family");
        assertEquals(AddFamilyActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
    }

    // J109 error path: with the cloud out of reach the family list says that it failed
    @Test
    public void familyListThatCannotLoadSaysSo() throws Exception {
        // Clears toasts left by earlier steps, so that the await below only counts a toast raised
        // after the cloud stops.
        ShadowToast.reset();
        // Stopped after the shell is up, so only the family list's own request fails.
        cloud.stop();
        UrlRouter.execute(UrlRouter.makeBuilder(shell, "family_manage"));
        assertTrue(Screens.follow(shell) instanceof FamilyManageActivity);
        // Any toast text passes; its wording is not checked.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    // J111: the admin renames the family and dismisses it
    @Test
    public void renameAndDismissFamily() throws Exception {
        long homeId = createHome("Old Name");
        final Activity setting = openFamily(homeId);
        // Both rows must show before tapping, so the page has loaded the home and the user's admin
        // role.
        await(() -> shows(setting, "Family name: Old Name") && shows(setting, "Dismiss family"));

        tap(setting, "Family name: Old Name");
        Intent started = shadowOf(setting).getNextStartedActivity();
        // Robolectric does not launch started activities, so the rename page is built here from
        // the intent that settings started.
        UpdateNameActivity name = (UpdateNameActivity) Robolectric.buildActivity(UpdateNameActivity.class, started).setup().get();
        type(name, "Enter a name", "New Name");
        tap(name, "Save");
        assertTrue(name.isFinishing());
        // Returns the rename page's result code and intent to settings by hand, since Robolectric
        // delivers no activity results itself; the rename in the cloud depends on this.
        shadowOf(setting).receiveResult(started, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        await(() -> FamilyApis.findHome(cloud, "New Name") != null);
        await(() -> shows(setting, "Family name: New Name"));

        tap(setting, "Dismiss family");
        await(setting::isFinishing);
        // Dismissing removes the home from the cloud, which is looked up by its new name.
        assertNull(FamilyApis.findHome(cloud, "New Name"));
    }

    // J111: a common member is offered no dismissing, only leaving; leaving keeps the family
    @Test
    public void commonMemberLeavesButCannotDismiss() throws Exception {
        // The home is created while the second account is logged in, and the first account is
        // added to it as a common member before logging back in.
        logIn(OTHER);
        long homeId = createHome("Their Home");
        addMember(homeId, ME, false);
        logIn(ME);
        final Activity setting = openFamily(homeId);
        await(() -> shows(setting, "Leave family"));
        // Checked only once Leave family shows, so the page has already applied the member's role.
        assertFalse(shows(setting, "Dismiss family"));
        assertFalse(shows(setting, "Add member"));

        tap(setting, "Leave family");
        await(setting::isFinishing);
        assertNotNull(FamilyApis.findHome(cloud, "Their Home"));
        // Leaving removes this account from the members while the home itself remains.
        for (HomeCloud.Member member : FamilyApis.members(cloud, homeId)) {
            assertFalse(ME.equals(member.account));
        }
    }

    // J112: the admin adds a member, who then shows on the settings page, and makes it an admin
    @Test
    public void addMemberAndChangeRole() throws Exception {
        final long homeId = createHome("Shared Home");
        final Activity setting = openFamily(homeId);
        await(() -> shows(setting, "Add member"));
        tap(setting, "Add member");
        Activity add = Screens.follow(setting);
        assertTrue(add instanceof AddMemberActivity);
        // Both fields are found by their hints, as the form starts empty.
        type(add, "Member name", "Bob");
        type(add, "Account", OTHER);
        tap(add, "Save");
        await(add::isFinishing);
        assertNotNull(member(homeId, OTHER));
        // A member added from this page is stored without the admin flag.
        assertFalse(member(homeId, OTHER).admin);
        // The settings page lists the member with the name typed and the role in brackets.
        await(() -> shows(setting, "Bob (Common member)"));

        tap(setting, "Bob (Common member)");
        final Activity detail = Screens.follow(setting);
        assertTrue(detail instanceof FamilyMemberActivity);
        tap(detail, "Set as administrator");
        // The role change must first reach the cloud and then show on the member page.
        await(() -> member(homeId, OTHER).admin);
        await(() -> shows(detail, "Role: Administrator"));
    }

    // J113: rooms are added (an empty name refused), renamed, moved and deleted
    @Test
    public void manageRooms() throws Exception {
        // Two rooms give the count shown in the row label below.
        final long homeId = createHome("Room Home", "Kitchen", "Study");
        final Activity setting = openFamily(homeId);
        await(() -> shows(setting, "Room management (2)"));
        tap(setting, "Room management (2)");
        final Activity rooms = Screens.follow(setting);
        assertTrue(rooms instanceof RoomManageActivity);
        await(() -> shows(rooms, "Kitchen"));

        tap(rooms, "Add room");
        final Activity add = Screens.follow(rooms);
        await(() -> shows(add, "Balcony"));
        // Saving with no name is refused with a toast before any room is sent to the cloud.
        tap(add, "Save");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        // Tapping the Balcony option fills the name, so the next Save adds that room.
        tap(add, "Balcony");
        tap(add, "Save");
        await(() -> roomNames(homeId).contains("Balcony"));
        await(() -> shows(rooms, "Balcony"));

        // find returns the first visible match in depth-first order, so this taps the Rename
        // button of the top row, Kitchen, which then reads Pantry in first place.
        tap(rooms, "Rename");
        Activity rename = Screens.follow(rooms);
        type(rename, "Enter a name", "Pantry");
        tap(rename, "Save");
        await(() -> roomNames(homeId).equals(Arrays.asList("Pantry", "Study", "Balcony")));
        await(() -> shows(rooms, "Pantry"));

        // After the tap Study is first and Pantry second in display order, both in the cloud and
        // on the page.
        tap(rooms, "Up");
        await(() -> roomNames(homeId).equals(Arrays.asList("Study", "Pantry", "Balcony")));
        await(() -> Screens.texts(rooms).indexOf("Study") < Screens.texts(rooms).indexOf("Pantry"));

        // The first Delete found belongs to the top row, now Study, which leaves Pantry and
        // Balcony.
        tap(rooms, "Delete");
        await(() -> roomNames(homeId).equals(Arrays.asList("Pantry", "Balcony")));
        await(() -> !shows(rooms, "Study"));
    }

    // ---- helpers ----

    private Activity openFamily(long homeId) {
        // Opens the settings page for one home from the shell and checks which page was started.
        new FamilyRouter().openFamilyPage(shell, homeId);
        Activity setting = Screens.follow(shell);
        assertTrue(setting instanceof FamilySettingActivity);
        return setting;
    }

    /**
     * Logs in with country code "1" and the shared password, and waits until the callback reports
     * success.
     */
    static void logIn(String phone) throws Exception {
        // A one-element array, so the anonymous callback can set a flag that the await lambda
        // reads.
        final boolean[] done = {false};
        TuyaHomeSdk.getUserInstance().loginWithPhonePassword("1", phone, "abc123", new ILoginCallback() {
            public void onSuccess(User user) {
                done[0] = true;
            }

            public void onError(String code, String msg) {
                // A login error fails the test with the error code instead of letting the await
                // run until its time limit.
                throw new AssertionError(code);
            }
        });
        await(() -> done[0]);
    }

    /**
     * Creates the home straight in the test cloud without any page; the rooms are optional, and
     * with none given only the name is passed.
     */
    static long createHome(String name, String... rooms) {
        return TestCloud.createHome(name, rooms).getHomeId();
    }

    private static void addMember(long homeId, String account, boolean admin) throws Exception {
        final boolean[] done = {false};
        // The account string is passed both as the member's name and as their account, with
        // country code "1".
        TuyaHomeSdk.getMemberInstance().addMember(homeId, "1", account, account, admin, new ITuyaMemberResultCallback() {
            public void onSuccess(MemberBean bean) {
                done[0] = true;
            }

            public void onError(String code, String msg) {
                throw new AssertionError(code);
            }
        });
        await(() -> done[0]);
    }

    /**
     * Returns null when the account is not a member of the home.
     */
    private HomeCloud.Member member(long homeId, String account) {
        for (HomeCloud.Member member : FamilyApis.members(cloud, homeId)) {
            if (account.equals(member.account)) {
                return member;
            }
        }
        return null;
    }

    /**
     * Sorts a copy of the home's rooms by displayOrder, so the cloud's own list is left as it is;
     * a home that is missing throws NullPointerException.
     */
    private List<String> roomNames(long homeId) {
        List<HomeCloud.Room> rooms = new ArrayList<>();
        rooms.addAll(FamilyApis.findHome(cloud, homeId).rooms);
        // For example, rooms with displayOrder 2, 0 and 1 come out in the order of 0, 1 and 2.
        rooms.sort((a, b) -> Integer.compare(a.displayOrder, b.displayOrder));
        List<String> names = new ArrayList<>();
        for (HomeCloud.Room room : rooms) {
            names.add(room.name);
        }
        return names;
    }

    /**
     * True when some visible TextView in the window shows this exact text or hint.
     */
    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /**
     * Depth-first search from the given view. A view that is not VISIBLE is skipped with all its
     * children, so a hidden row never matches.
     */
    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // The text must match in full; both the shown text and the hint are compared, so an
            // empty field is found by its hint.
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

    /**
     * The match is cast to EditText, so a hint or text that first matches a plain TextView throws
     * ClassCastException.
     */
    private static void type(Activity activity, String hint, String text) {
        EditText input = (EditText) find(activity.getWindow().getDecorView(), hint);
        assertNotNull("no input " + hint, input);
        input.setText(text);
    }

    /**
     * Fails with the text and the page's class name if no visible view shows the text.
     */
    public static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view \"" + text + "\" on " + activity.getClass().getSimpleName(), view);
        // Labels often sit inside a clickable row or button, so the click goes to the nearest
        // ancestor with a listener; if none has one, the top view is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the tasks the click posted to the main looper before the caller checks any result.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls the condition every 10 ms for up to 30000 ms, running the main looper each time so
     * that callbacks posted to it can run, and fails with "timed out" once the time is up.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
