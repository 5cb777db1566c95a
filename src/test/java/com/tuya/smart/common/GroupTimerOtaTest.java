package com.tuya.smart.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.R;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.DeviceCloud;
import com.tuya.smart.stub.cloud.HomeCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Collections;
import java.util.concurrent.Callable;

import static com.tuya.smart.common.Outcome.data;
import static org.junit.Assert.assertEquals;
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
    private Activity shell;

    @Before
    public void setUp() throws Exception {
        server = TestCloud.start();
        cloud = HomeCloud.of(server);
        devices = DeviceCloud.of(cloud);
        UserManager.getInstance().removeUser();
        FamilyManager.getInstance().onDestroy();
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
        homeId = home.await().value.getHomeId();
        devices.putProduct("p-lamp", "1", "bool", "2", "value");
        cloud.addDevice(homeId, "lamp-1", "Lamp 1", "p-lamp");
        cloud.addDevice(homeId, "lamp-2", "Lamp 2", "p-lamp");
        cloud.addDevice(homeId, "lamp-3", "Lamp 3", "p-lamp");
        FamilyManager.getInstance().updateCurrentFamilyId(homeId);
        shell = Screens.launch();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // J92: from a lamp, check a second one, name the group: the cloud holds it with both lamps
    @Test
    public void createGroupOfTwoLamps() throws Exception {
        GroupDeviceListActivity.startAdd(shell, "p-lamp", "lamp-1");
        Activity page = groupPage();
        assertEquals(Arrays.asList("Lamp 1"), checked(page));
        tap(page, "Lamp 2");
        shadowOf(page).clickMenuItem(R.id.action_done);
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((EditText) name.findViewById(android.R.id.edit)).getText().toString().endsWith(" group"));
        ((EditText) name.findViewById(android.R.id.edit)).setText("Lamps");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return groupNamed("Lamps") != null;
            }
        });
        assertEquals(Arrays.asList("lamp-1", "lamp-2"), sorted(groupNamed("Lamps").devIds));
    }

    // J92: editing a group replaces its members with the checked lamps
    @Test
    public void editGroupMembers() throws Exception {
        Outcome<Long> created = new Outcome<>();
        TuyaHomeSdk.newHomeInstance(homeId).createGroup("p-lamp", "Lamps", Arrays.asList("lamp-1", "lamp-2"), data(created));
        GroupDeviceListActivity.startEdit(shell, created.await().value);
        Activity page = groupPage();
        assertEquals(Arrays.asList("Lamp 1", "Lamp 2"), checked(page));
        tap(page, "Lamp 1");
        tap(page, "Lamp 3");
        shadowOf(page).clickMenuItem(R.id.action_done);
        final DeviceCloud.Group group = devices.findGroup(created.value);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return sorted(group.devIds).equals(Arrays.asList("lamp-2", "lamp-3"));
            }
        });
        assertTrue(page.isFinishing());
    }

    // J92: no device checked, or an empty name, sends nothing
    @Test
    public void groupNeedsDevicesAndName() throws Exception {
        GroupDeviceListActivity.startAdd(shell, "p-lamp", "lamp-1");
        Activity page = groupPage();
        tap(page, "Lamp 1");
        shadowOf(page).clickMenuItem(R.id.action_done);
        assertEquals("Choose at least one device", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        tap(page, "Lamp 1");
        shadowOf(page).clickMenuItem(R.id.action_done);
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) name.findViewById(android.R.id.edit)).setText(" ");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Enter a name for the group", ShadowToast.getTextOfLatestToast());
        assertTrue(TuyaHomeSdk.newHomeInstance(homeId).getHomeBean().getGroupList().isEmpty());
    }

    private Activity groupPage() throws Exception {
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
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }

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
