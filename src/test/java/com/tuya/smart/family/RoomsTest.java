/*
 * Robolectric tests that drive the room settings page and the device position page against a
 * CloudServer started for each test, then check the server's own room lists. setUp builds the same
 * home every time: two rooms and three devices, with lamp put in the first room and fan in the
 * second directly on the server's room objects. It then loads the home detail through the SDK, so
 * the app side holds the home before the shell launches. The kitchen and study fields are the
 * server's live room objects, so assertions read what the app's calls changed. openRoomSettings
 * walks from the shell through the family page and the rooms page and taps Kitchen; position
 * starts ConfigPositionActivity with the extras the device menu uses.
 */
package com.tuya.smart.family;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.family.activity.RoomManageActivity;
import com.tuya.smart.family.activity.RoomSettingActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.FamilyApis;
import com.tuya.smart.stub.cloud.HomeCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import unnamed.FamilyRouter;

import static com.tuya.smart.family.FamilyTest.await;
import static com.tuya.smart.family.FamilyTest.shows;
import static com.tuya.smart.family.FamilyTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J114: a room's settings and the device location page move devices between rooms, against the
// cloud stand-in; the home has Kitchen (Lamp), Study (Fan) and an unassigned Plug
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    private CloudServer server;
    private HomeCloud.Home home;
    private HomeCloud.Room kitchen;
    private HomeCloud.Room study;
    private Activity shell;

    @Before
    public void setUp() throws Exception {
        server = TestCloud.start();
        // Clears the logged-in user, the home relation cache and the family manager's state, so
        // nothing kept in these singletons by an earlier test carries over into this login and
        // home.
        UserManager.getInstance().removeUser();
        TuyaHomeRelationCacheManager.getInstance().clear();
        FamilyManager.getInstance().onDestroy();
        TestCloud.logIn(server, "rooms@example.com", "abc123");
        long homeId = FamilyTest.createHome("Room Home", "Kitchen", "Study");
        HomeCloud cloud = HomeCloud.of(server);
        cloud.addDevice(homeId, "lamp", "Lamp", "p-1");
        cloud.addDevice(homeId, "fan", "Fan", "p-1");
        cloud.addDevice(homeId, "plug", "Plug", "p-1");
        home = FamilyApis.findHome(server, homeId);
        // Rooms are taken by index, so these fields rely on the server keeping the order Kitchen,
        // Study that was passed to createHome.
        kitchen = home.rooms.get(0);
        study = home.rooms.get(1);
        // Devices are put in rooms on the server objects directly, not through the SDK; plug stays
        // in no room.
        kitchen.devIds.add("lamp");
        study.devIds.add("fan");
        final boolean[] loaded = {false};
        // The detail is loaded before launch so that the app side knows the home, its devices and
        // its rooms; any error fails setUp at once.
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean bean) {
                loaded[0] = true;
            }

            public void onError(String code, String msg) {
                throw new AssertionError(code);
            }
        });
        await(() -> loaded[0]);
        shell = Screens.launch();
    }

    @After
    public void tearDown() {
        TestCloud.stop(server);
    }

    // J114: from the rooms page, Kitchen's settings take in the unassigned Plug and the Study's Fan
    // and give up the Lamp; the cloud's rooms follow and the rooms page shows the change
    @Test
    public void roomSettingsMoveDevicesInAndOut() throws Exception {
        final Activity rooms = openRoomSettings();
        Intent started = shadowOf(rooms).getNextStartedActivity();
        final Activity setting = Robolectric.buildActivity(RoomSettingActivity.class, started).setup().get();
        await(() -> shows(setting, "Lamp") && shows(setting, "Fan") && shows(setting, "Plug"));
        // Lamp sits above the "Other devices" heading, which marks it as the room's own device.
        assertTrue(Screens.texts(setting).indexOf("Lamp") < Screens.texts(setting).indexOf("Other devices"));

        // Two Adds and one Remove, then Save. Afterwards the server's Kitchen list is plug then
        // fan with no lamp, and Study is empty, so taking in a device also takes it out of its old
        // room.
        tap(setting, "Add");
        tap(setting, "Add");
        tap(setting, "Remove");
        tap(setting, "Save");
        await(setting::isFinishing);
        assertEquals(Arrays.asList("plug", "fan"), kitchen.devIds);
        assertTrue(study.devIds.isEmpty());

        // Robolectric does not deliver the result to the rooms page by itself, so the settings
        // page's result code is handed back by hand and the main looper is drained before Kitchen
        // is opened again.
        shadowOf(rooms).receiveResult(started, shadowOf(setting).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        tap(rooms, "Kitchen");
        final Activity again = Screens.follow(rooms);
        await(() -> shows(again, "Fan"));
        // In the reopened settings Fan is listed above "Other devices", so the page shows the
        // saved assignment.
        assertTrue(Screens.texts(again).indexOf("Fan") < Screens.texts(again).indexOf("Other devices"));
    }

    // J114: "Delete room" on a room's settings removes the room in the cloud and closes the page
    @Test
    public void roomSettingsDeleteTheRoom() throws Exception {
        Activity rooms = openRoomSettings();
        final Activity setting = Screens.follow(rooms);
        tap(setting, "Delete room");
        await(setting::isFinishing);
        // Kitchen is gone from the server's room list, and the Study object left is the same one
        // held since setUp.
        assertEquals(Collections.singletonList(study), home.rooms);
    }

    // saving a room with a device that has meanwhile left the home answers the cloud's error; the
    // page stays open and the room keeps its devices
    @Test
    public void roomSettingsSaveFailsForARemovedDevice() throws Exception {
        final Activity setting = Screens.follow(openRoomSettings());
        await(() -> shows(setting, "Plug"));
        final boolean[] removed = {false};
        // The plug leaves the home through the SDK after the page has already listed it, so the
        // page's list is out of date when Save runs.
        TuyaHomeSdk.newDeviceInstance("plug").removeDevice(new IResultCallback() {
            public void onSuccess() {
                removed[0] = true;
            }

            public void onError(String code, String msg) {
                throw new AssertionError(code);
            }
        });
        await(() -> removed[0]);
        tap(setting, "Add");
        tap(setting, "Save");
        // The toast shows the server's error text. The page stays open and Kitchen still holds
        // only lamp, so a failed save changes nothing.
        await(() -> "no device plug in this home".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(setting.isFinishing());
        assertEquals(Collections.singletonList("lamp"), kitchen.devIds);
    }

    // J114, the device "more" menu's room page: another room moves the device there, its own room
    // takes it out; a room the device has meanwhile left answers an error and the page stays
    @Test
    public void configPositionMovesAndTakesOutADevice() throws Exception {
        // Opened with Kitchen as lamp's room, the page marks Kitchen with a check. Tapping Study
        // moves lamp there and returns "Study" in the result intent.
        final Activity move = position("lamp", kitchen.id);
        await(() -> shows(move, "Kitchen \u2713") && shows(move, "Study"));
        tap(move, "Study");
        await(move::isFinishing);
        // Lamp is appended after Study's existing fan.
        assertEquals(Arrays.asList("fan", "lamp"), study.devIds);
        assertTrue(kitchen.devIds.isEmpty());
        assertEquals("Study", shadowOf(move).getResultIntent().getStringExtra("intent_action_roomname"));

        // Opened again with Study as the room: tapping the checked room takes lamp out of it and
        // finishes with RESULT_OK.
        final Activity out = position("lamp", study.id);
        await(() -> shows(out, "Study \u2713"));
        tap(out, "Study \u2713");
        await(out::isFinishing);
        assertEquals(Collections.singletonList("fan"), study.devIds);
        assertEquals(Activity.RESULT_OK, shadowOf(out).getResultCode());

        // Kitchen is passed as the room although lamp left it above. The check follows the passed
        // id, and the take-out fails with the server's message.
        final Activity stale = position("lamp", kitchen.id);
        await(() -> shows(stale, "Kitchen \u2713"));
        tap(stale, "Kitchen \u2713");
        await(() -> "lamp is not in this room".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(stale.isFinishing());
    }

    // ---- helpers ----

    private Activity openRoomSettings() throws Exception {
        // The family page is opened for the home's gid on top of the launched shell; its "Room
        // management (2)" entry counts the two rooms.
        new FamilyRouter().openFamilyPage(shell, home.gid);
        final Activity setting = Screens.follow(shell);
        await(() -> shows(setting, "Room management (2)"));
        tap(setting, "Room management (2)");
        final Activity rooms = Screens.follow(setting);
        assertTrue(rooms instanceof RoomManageActivity);
        await(() -> shows(rooms, "Kitchen"));
        // The tap on Kitchen starts the settings page but does not build it. Callers build it
        // themselves, either from the started Intent or by following, and they get the rooms page
        // back so results can be sent to it.
        tap(rooms, "Kitchen");
        return rooms;
    }

    // as the device "more" menu opens it
    private static Activity position(String devId, long roomId) {
        // Only the device id and the room id are passed; the stale case in
        // configPositionMovesAndTakesOutADevice shows the check mark follows this room id.
        Intent intent = new Intent().putExtra("intent_action_deviceid", devId).putExtra("intent_action_roomid", roomId);
        return Robolectric.buildActivity(ConfigPositionActivity.class, intent).setup().get();
    }
}
