/*
 * Drives the app's screens under Robolectric against a test server: group member selection, timer
 * lists and setting pages, the firmware upgrade presenters and the About page. setUp logs in,
 * creates a home with three lamps of one product, makes it the current family, launches the shell
 * activity and waits until the shell has loaded the devices into the SDK cache. Tests start pages
 * from the shell, pick them up with Screens.follow, press menu items, rows and dialog buttons,
 * then poll with await because server answers arrive off the main thread. Results are read from
 * DeviceCloud, TimerApis, AppVersionApis, toasts and dialogs.
 */
package com.tuya.smart.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.R;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.bluemesh.activity.MeshAlarmActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.alarm.activity.ChooseDayActivity;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.DeviceCloud;
import com.tuya.smart.stub.cloud.HomeCloud;
import com.tuya.smart.stub.cloud.AppVersionApis;
import com.tuya.smart.stub.cloud.TimerApis;

import unnamed.AlarmTimerBusiness;
import unnamed.FirmwareUpgradePresenter;
import unnamed.FirmwareUpgradePresenter2;
import unnamed.MenuUrlUtils;
import unnamed.UrlRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Collections;
import java.util.concurrent.Callable;

import static com.tuya.smart.common.Outcome.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J92, J96-J98, J99, J103: groups, timers and firmware upgrades through their screens, against the
// cloud stand-in
@RunWith(RobolectricTestRunner.class)
public class GroupTimerOtaTest {

    private CloudServer server;
    private HomeCloud cloud;
    private DeviceCloud devices;
    private long homeId;
    /**
     * The launched shell activity; pages under test are started from it and the newly started one
     * is picked up with Screens.follow.
     */
    private Activity shell;

    @Before
    public void setUp() throws Exception {
        server = TestCloud.start();
        cloud = HomeCloud.of(server);
        devices = DeviceCloud.of(cloud);
        // Signs in before createHome so the home and its devices belong to this account.
        TestCloud.logIn(server, "group@example.com", "abc123");
        final Outcome<HomeBean> home = new Outcome<>();
        TuyaHomeSdk.getHomeManagerInstance().createHome("My Home", 120.1, 30.2, "Hangzhou",
                Collections.singletonList("Living room"), new ITuyaHomeResultCallback() {
                    public void onSuccess(HomeBean bean) {
                        home.ok(bean);
                    }

                    public void onError(String code, String msg) {
                        home.fail(code);
                    }
                });
        // setUp waits for the home id before seeding devices.
        homeId = home.await().value.getHomeId();
        // All three lamps share p-lamp, so every group page is expected to list all three.
        devices.putProduct("p-lamp", "1", "bool", "2", "value");
        cloud.addDevice(homeId, "lamp-1", "Lamp 1", "p-lamp");
        cloud.addDevice(homeId, "lamp-2", "Lamp 2", "p-lamp");
        cloud.addDevice(homeId, "lamp-3", "Lamp 3", "p-lamp");
        // Made the current family before the shell is launched, so the shell loads this home.
        FamilyManager.getInstance().updateCurrentFamilyId(homeId);
        shell = Screens.launch();
        // the shell loads the family's devices into the SDK's cache
        await(() -> TuyaHomeSdk.getDataInstance().getDeviceBean("lamp-3") != null);
        // A static field, so the value stays set for later tests in the same run as well.
        DeviceCloud.upgradeMillis = 300;
    }

    @After
    public void tearDown() {
        TestCloud.stop(server);
    }

    // J92: from a lamp, check a second one, name the group: the cloud holds it with both lamps
    @Test
    public void createGroupOfTwoLamps() throws Exception {
        // Opened for p-lamp with lamp-1 given, which the page shows already checked.
        GroupDeviceListActivity.startAdd(shell, "p-lamp", "lamp-1");
        Activity page = groupPage();
        assertEquals(Arrays.asList("Lamp 1"), checked(page));
        // Checking Lamp 2 gives two members.
        tap(page, "Lamp 2");
        shadowOf(page).clickMenuItem(R.id.action_done);
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        // The name dialog is prefilled with a name ending in " group".
        assertTrue(((EditText) name.findViewById(android.R.id.edit)).getText().toString().endsWith(" group"));
        ((EditText) name.findViewById(android.R.id.edit)).setText("Lamps");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Creation is confirmed once the app's home bean lists a group whose server record is
        // named Lamps.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return groupNamed("Lamps") != null;
            }
        });
        // Sorted because member order isn't fixed.
        assertEquals(Arrays.asList("lamp-1", "lamp-2"), sorted(groupNamed("Lamps").devIds));
    }

    // J92: editing a group replaces its members with the checked lamps
    @Test
    public void editGroupMembers() throws Exception {
        Outcome<Long> created = new Outcome<>();
        // Created through the SDK first, so the edit page opens with lamp-1 and lamp-2 checked.
        TuyaHomeSdk.newHomeInstance(homeId).createGroup("p-lamp", "Lamps", Arrays.asList("lamp-1", "lamp-2"), data(created));
        GroupDeviceListActivity.startEdit(shell, created.await().value);
        Activity page = groupPage();
        assertEquals(Arrays.asList("Lamp 1", "Lamp 2"), checked(page));
        // After unchecking Lamp 1 and checking Lamp 3, the expected members are lamp-2 and lamp-3.
        tap(page, "Lamp 1");
        tap(page, "Lamp 3");
        shadowOf(page).clickMenuItem(R.id.action_done);
        // The server's Group object is taken before done; the last assertion reads it after the
        // page finishes, expecting the server to have changed this same object.
        final DeviceCloud.Group group = devices.findGroup(created.value);
        final Activity edited = page;
        // the page closes once the app has the cloud's answer, which comes after the cloud's change
        await(new Callable<Boolean>() {
            public Boolean call() {
                return edited.isFinishing();
            }
        });
        assertEquals(Arrays.asList("lamp-2", "lamp-3"), sorted(group.devIds));
    }

    // J92: no device checked, or an empty name, sends nothing
    @Test
    public void groupNeedsDevicesAndName() throws Exception {
        GroupDeviceListActivity.startAdd(shell, "p-lamp", "lamp-1");
        Activity page = groupPage();
        // Unchecking the preselected Lamp 1 leaves nothing checked.
        tap(page, "Lamp 1");
        shadowOf(page).clickMenuItem(R.id.action_done);
        // With nothing checked, done shows a toast and opens no name dialog.
        assertEquals("Select at least one device", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        tap(page, "Lamp 1");
        shadowOf(page).clickMenuItem(R.id.action_done);
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) name.findViewById(android.R.id.edit)).setText(" ");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted main-thread work so the toast exists before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Enter a group name", ShadowToast.getTextOfLatestToast());
        // Neither attempt created a group.
        assertTrue(TuyaHomeSdk.newHomeInstance(homeId).getHomeBean().getGroupList().isEmpty());
    }

    /**
     * The one dp offered to the timer pages: dp "1" with keys true and false; selected 0 picks the
     * first key, which is why saved timers carry {"1":true}.
     */
    private static final String SWITCH_DP = "[{\"dpId\":\"1\",\"dpName\":\"Switch\",\"rangeKeys\":[true,false],"
            + "\"rangeValues\":[\"On\",\"Off\"],\"selected\":0}]";

    // J96: a new timer at 07:30 on Mondays, from the device's timer list, is kept by the cloud and listed
    @Test
    public void addTimerOnMondays() throws Exception {
        // Device timers use group id 0.
        Activity timers = openTimers(AlarmActivity.class, 0);
        Activity setting = addTimer(timers, 7, 30);
        setting.findViewById(R.id.tv_alarm_repeat).performClick();
        Activity days = Screens.follow(setting);
        ListView list = (ListView) days.findViewById(R.id.lv_alarm_option);
        // Row 1 of the day list; the saved loops string then has its single '1' at index 1,
        // "0100000", and the page shows "Repeat: Mon".
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(days).clickMenuItem(R.id.action_done);
        // Robolectric does not hand the day page's result back by itself, so the setting page
        // receives it explicitly, as if from ChooseDayActivity.
        shadowOf(setting).receiveResult(new Intent(setting, ChooseDayActivity.class), Activity.RESULT_OK, shadowOf(days).getResultIntent());
        assertTrue(Screens.texts(setting).contains("Repeat: Mon"));
        shadowOf(setting).clickMenuItem(R.id.action_done);
        final TimerApis.Timer timer = awaitTimer("lamp-1", 0);
        // Time, loops and dps are compared as one string so a failure shows all three.
        assertEquals("07:30 0100000 {\"1\":true}", timer.time + " " + timer.loops + " " + timer.dps.toJSONString());
        // The list refreshes after saving and shows the day.
        awaitText(timers, "Mon");
    }

    // J96: a timer with no day picked runs once; it is edited, switched off and deleted from the list
    @Test
    public void onceTimerEditedSwitchedOffAndDeleted() throws Exception {
        Activity timers = openTimers(AlarmActivity.class, 0);
        // No day chosen: loops stay all zeros and the list shows Once.
        shadowOf(addTimer(timers, 22, 5)).clickMenuItem(R.id.action_done);
        TimerApis.Timer timer = awaitTimer("lamp-1", 0);
        assertEquals("22:05 0000000", timer.time + " " + timer.loops);
        awaitText(timers, "Once");
        ListView list = (ListView) timers.findViewById(R.id.lv_alarm_list);
        // Tapping the row opens the same timer for editing.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity edit = Screens.follow(timers);
        ((TimePicker) edit.findViewById(R.id.tp_alarm_time)).setHour(23);
        shadowOf(edit).clickMenuItem(R.id.action_done);
        awaitText(timers, "23:05");
        // The edit updated the timer rather than adding one.
        assertEquals(1, TimerApis.of(server).timersOf("lamp-1", 0).size());
        ((Switch) list.getChildAt(0).findViewById(R.id.sw_alarm)).setChecked(false);
        // timer is the server's own record, so its status turns 0 once the switch-off is saved.
        await(() -> timer.status == 0);
        // The long press opens a dialog whose first item deletes the timer.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        // The timer is gone from the server first, then from the list.
        await(() -> TimerApis.of(server).timersOf("lamp-1", 0).isEmpty());
        await(() -> list.getChildCount() == 0);
    }

    // J96: a timer must set something, and one removed meanwhile can't be saved: the page stays
    @Test
    public void timerErrorsKeepSettingPage() throws Exception {
        Activity timers = openTimers(AlarmActivity.class, 0);
        // A 06:00 timer is saved first so there is one to edit.
        Activity setting = addTimer(timers, 6, 0);
        shadowOf(setting).clickMenuItem(R.id.action_done);
        TimerApis.Timer timer = awaitTimer("lamp-1", 0);
        awaitText(timers, "06:00");
        ListView list = (ListView) timers.findViewById(R.id.lv_alarm_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity edit = Screens.follow(timers);
        Outcome<Boolean> removed = new Outcome<>();
        // Removes the timer behind the open edit page, so saving targets a timer the server no
        // longer has.
        new AlarmTimerBusiness().removeTimer(String.valueOf(timer.id), resultListener(removed));
        removed.await();
        shadowOf(edit).clickMenuItem(R.id.action_done);
        // Waits for the server's refusal toast; the edit page must stay open.
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("no timer"));
        assertFalse(edit.isFinishing());
        // An empty dp list leaves the timer nothing to set.
        Intent empty = timersIntent(AlarmActivity.class, 0).putExtra("extra_dp", "[]");
        shell.startActivity(empty);
        Activity none = addTimer(Screens.follow(shell), 6, 0);
        shadowOf(none).clickMenuItem(R.id.action_done);
        // Read without await, so this refusal happens at once on the page.
        assertEquals("Choose what the timer sets", ShadowToast.getTextOfLatestToast());
        assertFalse(none.isFinishing());
    }

    // J97: a dp task's timers are kept under the task
    @Test
    public void dpTaskTimer() throws Exception {
        // NewDpAlarmActivity gets extra_task_name from timersIntent; the timer's category is
        // expected to be that name.
        Activity timers = openTimers(NewDpAlarmActivity.class, 0);
        shadowOf(addTimer(timers, 8, 15)).clickMenuItem(R.id.action_done);
        assertEquals("Night light", awaitTimer("lamp-1", 0).category);
        awaitText(timers, "08:15");
    }

    // J98: a mesh group's panel task timer is kept for the group under the task
    @Test
    public void meshGroupTimer() throws Exception {
        Outcome<Long> created = new Outcome<>();
        // A group of one lamp; its id goes in as extra_group_id.
        TuyaHomeSdk.newHomeInstance(homeId).createGroup("p-lamp", "Mesh lamps", Arrays.asList("lamp-1"), data(created));
        Activity timers = openTimers(MeshAlarmActivity.class, created.await().value);
        shadowOf(addTimer(timers, 5, 50)).clickMenuItem(R.id.action_done);
        // Looked up with a null device id and the group id; the category is the task name, which
        // timersIntent adds only for NewDpAlarmActivity and its subclasses.
        assertEquals("Night light", awaitTimer(null, created.value).category);
        awaitText(timers, "05:50");
    }

    /**
     * Builds the extras the timer pages read: lamp-1 as both gateway and device, SWITCH_DP, the
     * task name for dp task pages, and the group id, 0 for device timers.
     */
    private Intent timersIntent(Class<? extends Activity> page, long groupId) {
        Intent intent = new Intent(shell, page);
        intent.putExtra("extra_gwid", "lamp-1");
        intent.putExtra("extra_devid", "lamp-1");
        intent.putExtra("extra_dp", SWITCH_DP);
        // isAssignableFrom also matches subclasses of NewDpAlarmActivity.
        if (NewDpAlarmActivity.class.isAssignableFrom(page)) {
            intent.putExtra("extra_task_name", "Night light");
        }
        intent.putExtra("extra_group_id", groupId);
        return intent;
    }

    /** Opens a timer list as the panels do. */
    private Activity openTimers(Class<? extends Activity> page, long groupId) {
        // Screens.follow returns the activity this start opened.
        shell.startActivity(timersIntent(page, groupId));
        return Screens.follow(shell);
    }

    /** Opens a new timer's setting page from the list and sets its time. */
    private static Activity addTimer(Activity timers, int hour, int minute) {
        // The add menu item opens the setting page, which follow returns.
        shadowOf(timers).clickMenuItem(R.id.action_add);
        Activity setting = Screens.follow(timers);
        TimePicker time = (TimePicker) setting.findViewById(R.id.tp_alarm_time);
        time.setHour(hour);
        time.setMinute(minute);
        return setting;
    }

    /**
     * Waits until exactly one timer is stored for the device or group and returns the server's own
     * record, so later reads of its fields see further changes.
     */
    private TimerApis.Timer awaitTimer(final String devId, final long groupId) throws Exception {
        await(() -> TimerApis.of(server).timersOf(devId, groupId).size() == 1);
        return TimerApis.of(server).timersOf(devId, groupId).get(0);
    }

    private static void awaitText(final Activity page, final String part) throws Exception {
        // A substring match against every text on the page.
        await(() -> Screens.texts(page).stream().anyMatch(t -> t.contains(part)));
    }

    /**
     * Adapts a Business listener to an Outcome: the response's error code on failure, true on
     * success.
     */
    private static <T> Business.ResultListener<T> resultListener(final Outcome<Boolean> out) {
        return new Business.ResultListener<T>() {
            public void onFailure(BusinessResponse response, T result, String apiName) {
                out.fail(response.getErrorCode());
            }

            public void onSuccess(BusinessResponse response, T result, String apiName) {
                out.ok(true);
            }
        };
    }

    // J99: the device's new firmware is offered and, confirmed, runs on the device
    @Test
    public void upgradeWifiFirmware() throws Exception {
        devices.putFirmware("lamp-1", 0, "1.0.0", "1.1.0");
        // checkFirmwareUpdate ends in a dialog offering 1.1.0; confirming it runs the upgrade.
        new FirmwareUpgradePresenter2(shell, "lamp-1").checkFirmwareUpdate();
        android.support.v7.app.AlertDialog offer = awaitDialog("New firmware available");
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Firmware upgraded".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast the server records 1.1.0.
        assertEquals("1.1.0", devices.state("lamp-1").firmwares.get(0).currentVersion);
    }

    // J99: up-to-date firmware shows its version; an upgrade the device fails keeps the old one
    @Test
    public void firmwareUpToDateOrFailed() throws Exception {
        // Current equals the new version, so the up-to-date dialog shows, with a message view.
        devices.putFirmware("lamp-1", 0, "1.0.0", "1.0.0");
        new FirmwareUpgradePresenter2(shell, "lamp-1").checkFirmwareUpdate();
        assertTrue(awaitDialog("Firmware is up to date").findViewById(android.R.id.message) != null);
        // lamp-2's entry at index 1 is set to fail its next upgrade, so 2.0 stays.
        devices.putFirmware("lamp-2", 1, "2.0", "2.1").failNext = true;
        new FirmwareUpgradePresenter2(shell, "lamp-2").checkFirmwareUpdate();
        awaitDialog("New firmware available").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitDialog("Firmware upgrade failed");
        assertEquals("2.0", devices.state("lamp-2").firmwares.get(1).currentVersion);
    }

    // J102: a mesh device's new firmware is offered and the cloud upgrades it
    @Test
    public void upgradeMeshFirmware() throws Exception {
        // lamp-3 gets a meshId on the server, and the home detail is refetched so the app sees it
        // before the presenter runs.
        devices.state("lamp-3").meshId = "mesh-1";
        devices.putFirmware("lamp-3", 0, "3.0", "3.1");
        Outcome<HomeBean> detail = new Outcome<>();
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean bean) {
                detail.ok(bean);
            }

            public void onError(String code, String msg) {
                detail.fail(code);
            }
        });
        detail.await();
        // FirmwareUpgradePresenter handles this mesh device, where lamp-1 uses
        // FirmwareUpgradePresenter2.
        new FirmwareUpgradePresenter(shell, "lamp-3").requestUpgradeInfo();
        awaitDialog("New firmware available").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Firmware upgraded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3.1", devices.state("lamp-3").firmwares.get(0).currentVersion);
    }

    /** The latest dialog once it is an app-compat alert with that title. */
    private static android.support.v7.app.AlertDialog awaitDialog(final String title) throws Exception {
        // Only app-compat alerts count, and the title must be one of the dialog's texts.
        await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(title));
        return (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    // J103: the About page's update check: latest version, then a newer one offered and downloaded
    @Test
    public void checkAppUpdate() throws Exception {
        // The About page is opened through the URL router.
        UrlRouter.open(shell, MenuUrlUtils.buildUri("about"), new android.os.Bundle());
        Activity about = Screens.follow(shell);
        tapText(about, "Check for updates");
        // No version published yet, so the check reports the latest.
        await(() -> "You have the latest version".equals(ShadowToast.getTextOfLatestToast()));
        // Publishes 99.0 with notes "Faster timers"; the next check should offer it.
        AppVersionApis.of(server).publish("99.0", "http://127.0.0.1/app-99.0.apk", "Faster timers");
        tapText(about, "Check for updates");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The offer dialog shows the notes.
        assertTrue(Screens.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("Faster timers"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Downloading version 99.0…", ShadowToast.getTextOfLatestToast());
        // Resets toasts so the await below sees a new toast, not the one just shown.
        ShadowToast.reset();
        tapText(about, "Check for updates");
        // With a download under way, the check repeats the downloading toast instead of a new
        // offer.
        await(() -> "Downloading version 99.0…".equals(ShadowToast.getTextOfLatestToast()));
    }

    // J122: the About page's "rate us" opens the app's page in the store; four quick taps on the version
    // show the build's versions
    @Test
    public void aboutRatesAndShowsTheVersions() throws Exception {
        UrlRouter.open(shell, MenuUrlUtils.buildUri("about"), new android.os.Bundle());
        Activity about = Screens.follow(shell);
        tapText(about, about.getString(R.string.rate_us));
        // The store intent's data is built from the page's package name.
        assertEquals("market://details?id=" + about.getPackageName(),
                org.robolectric.Shadows.shadowOf(about).getNextStartedActivity().getDataString());
        // Four taps on the version row bring up the versions toast.
        for (int i = 0; i < 4; i++) {
            tapText(about, about.getString(R.string.current_version));
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("APP version "));
    }

    private static void tapText(Activity page, String text) {
        // Idles first so pending layout and posted work are done before views are searched.
        ShadowLooper.idleMainLooper();
        for (View view : page.getWindow().getDecorView().getTouchables()) {
            // && binds tighter than ||: a ViewGroup matches if any text inside it equals text, a
            // TextView only if its own text does; the first matching touchable is clicked.
            if (view instanceof ViewGroup && Screens.texts(view).contains(text) || view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("nothing to tap reads " + text);
    }

    private Activity groupPage() throws Exception {
        // Rows arrive after the server answers, so it waits until all three lamps are listed.
        final Activity page = Screens.follow(shell);
        final ListView list = (ListView) page.findViewById(R.id.lv_group_devices);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 3;
            }
        });
        return page;
    }

    /** The names of the checked rows of the group page. */
    private static List<String> checked(Activity page) {
        // Rows are CheckedTextViews; names are sorted so comparisons don't depend on row order.
        ListView list = (ListView) page.findViewById(R.id.lv_group_devices);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckedTextView row = (CheckedTextView) list.getChildAt(i);
            if (row.isChecked()) {
                names.add(row.getText().toString());
            }
        }
        Collections.sort(names);
        return names;
    }

    private static void tap(Activity page, String name) {
        // Finds the row by exact text, clicks it, and idles so its checked state is updated before
        // returning.
        ListView list = (ListView) page.findViewById(R.id.lv_group_devices);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((CheckedTextView) list.getChildAt(i)).getText().toString().equals(name)) {
                list.performItemClick(list.getChildAt(i), i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The cloud's group of that name among the groups the app knows in the home. */
    private DeviceCloud.Group groupNamed(String name) {
        // A missing home or group list counts as no groups; groups match by the server's name, not
        // the app bean's.
        HomeBean home = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        for (GroupBean bean : home == null || home.getGroupList() == null ? new ArrayList<GroupBean>() : home.getGroupList()) {
            DeviceCloud.Group group = devices.findGroup(bean.getId());
            if (group != null && name.equals(group.name)) {
                return group;
            }
        }
        return null;
    }

    private static List<String> sorted(List<String> list) {
        // Sorts a copy so the list passed in, possibly the server's own, is left as it is.
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }

    /**
     * Polls for up to 10 seconds: each pass runs pending main-looper work, checks the condition,
     * then sleeps 10 ms so other threads can progress. A condition true on the third pass returns
     * after about 20 ms; one never true throws AssertionError.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
