/*
 * Drives mesh groups end to end against the stub cloud and simulated mesh nodes. The tests cover
 * making a two-bulb group from a bulb's more page and switching it from its panel, taking a bulb
 * out of a group from the group's own more page, refusing a ninth group, and a firmware upgrade
 * offered on the more page. setUp builds a mesh with bulbs at addresses 1 and 2, both switched on,
 * launches the app, and waits for a connected client with both bulbs cached, so every test starts
 * from a live mesh. Groups are either made through the UI or seeded through the SDK by meshGroup.
 * Every wait goes through the local await, which idles the main looper between polls.
 */
package com.tuya.smart.bluemesh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.tuya.smart.DetailsFixture;
import com.tuya.smart.R;
import com.tuya.smart.Screens;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.RnHost;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.reactnative.manager.TYRCTPanelManager;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.stub.cloud.DeviceCloud;
import com.tuya.smart.stub.device.MeshNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J95, J50: a mesh group of two bulbs made from a bulb's "more" page, then switched as one from its
// panel on the home list; edited from the more page of its panel;
// J102: a mesh bulb's "more" page offers its new firmware and the upgrade runs
@RunWith(RobolectricTestRunner.class)
public class MeshGroupTest {

    /**
     * Owns the stub cloud, the home's mesh and its nodes; stopped in tearDown.
     */
    private MeshFixture fixture;
    /**
     * View of the fixture's cloud used to read groups, set firmware offers and read device state.
     */
    private DeviceCloud devices;
    private MeshNode bulb1;
    private MeshNode bulb2;
    private Activity shell;

    @Before
    public void setUp() throws Exception {
        fixture = new MeshFixture("meshgroup@example.com");
        devices = DeviceCloud.of(fixture.cloud);
        // Mesh addresses 1 and 2; the first test's assertions show groups recorded on the nodes
        // themselves through getGroups.
        bulb1 = fixture.node("bulb-1", 1);
        bulb2 = fixture.node("bulb-2", 2);
        // Names are set in the cloud before launch so the lists show them; the edit test finds
        // "Hall bulb" by this text.
        fixture.cloud.findDev("bulb-1").name = "Desk bulb";
        fixture.cloud.findDev("bulb-2").name = "Hall bulb";
        // Both bulbs start on, so the group switch-off in the first test is a change that can be
        // observed.
        bulb1.setDp(1, true);
        bulb2.setDp(1, true);
        shell = Screens.launch();
        // Waiting for bulb-2 in the device cache as well as for the connection: the group device
        // pages list both bulbs, and a test started earlier could see only one row.
        await(() -> TuyaHomeSdk.getTuyaBlueMeshClient().getStatus() == MeshClientStatusEnum.CONNECTED
                && TuyaHomeSdk.getDataInstance().getDeviceBean("bulb-2") != null);
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void groupOfTwoBulbsIsMadeAndSwitched() throws Exception {
        Activity more = DetailsFixture.morePage(shell, "bulb-1", "Bulb");
        DetailsFixture.tapRow(more, "Create group");
        Activity page = Screens.follow(more);
        ListView list = (ListView) page.findViewById(R.id.lv_group_devices);
        // The list fills asynchronously, and tap picks rows by position, so both rows must be
        // rendered first.
        await(() -> list.getChildCount() == 2);
        tap(list, 0);
        // the checked bulb heads the list; the other follows
        tap(list, 1);
        // Done opens the name dialog; its prefilled "Mesh group 1" is checked before confirming.
        shadowOf(page).clickMenuItem(R.id.action_done);
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mesh group 1", ((EditText) name.findViewById(android.R.id.edit)).getText().toString());
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The page finishes only once creation has gone through, so the assertions below run after
        // the cloud and mesh writes.
        await(page::isFinishing);
        assertEquals("Done", ShadowToast.getTextOfLatestToast());

        List<GroupBean> groups = TuyaHomeSdk.getDataInstance().getMeshGroupList(fixture.mesh.meshId);
        assertEquals(1, groups.size());
        // The first free local id is "8001", and each bulb's group set holds 0x8001, the same
        // digits read as hex: the local id is the address the nodes join.
        assertEquals("8001", groups.get(0).getLocalId());
        DeviceCloud.Group group = devices.findGroup(groups.get(0).getId());
        // Sorted because the order of the cloud's member list is not part of the expected result.
        assertEquals(Arrays.asList("bulb-1", "bulb-2"), sorted(group.devIds));
        assertEquals(Collections.singleton(0x8001), bulb1.getGroups());
        assertEquals(Collections.singleton(0x8001), bulb2.getGroups());

        // the new group on the home list opens its panel, whose dps go over the mesh to the group's
        // address: both bulbs switch off and report it
        RnHost rn = RnHost.of(groupPanel("Mesh group 1"));
        // One-element array so the lambda can set the flag.
        final boolean[] sent = new boolean[1];
        // The failure callback throws, so a refused multicast fails the test at once instead of
        // letting the await below time out.
        rn.module(TYRCTPanelManager.class).putDpData(RnHost.map("1", false), args -> sent[0] = true, args -> {
            throw new AssertionError("multicast failed " + RnHost.get(args[0], "code"));
        });
        // Both the cached dp of bulb-2 and the success callback must be seen before the nodes' own
        // dps are read.
        await(() -> Boolean.FALSE.equals(TuyaHomeSdk.getDataInstance().getDeviceBean("bulb-2").getDps().get("1")) && sent[0]);
        assertEquals(Boolean.FALSE, bulb1.getDp(1));
        assertEquals(Boolean.FALSE, bulb2.getDp(1));
    }

    /** Taps the group on the home list and gives the group panel that opens. */
    private TYRCTSmartPanelActivity groupPanel(String name) throws Exception {
        // Each call opens the home page again and waits until the named row is shown.
        Activity home = Screens.homePage();
        await(() -> Screens.find(home, name) != null);
        ((View) Screens.find(home, name).getParent()).performClick();
        // The row's title sits in a view whose parent takes the click; awaitPanel gives the
        // activity that the tap started.
        return (TYRCTSmartPanelActivity) Screens.awaitPanel(home);
    }

    @Test
    public void meshBulbFirmwareUpgradeFromMorePage() throws Exception {
        // Gives bulb-1 an upgrade from 1.0 to 1.1, so the check finds new firmware.
        devices.putFirmware("bulb-1", 0, "1.0", "1.1");
        Activity more = DetailsFixture.morePage(shell, "bulb-1", "Bulb");
        DetailsFixture.tapRow(more, "Check for firmware update");
        // The dialog is a support-library AlertDialog, which
        // ShadowAlertDialog.getLatestAlertDialog would not return, so the latest generic dialog is
        // matched by type and by its text.
        await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("New firmware available"));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Firmware upgraded".equals(ShadowToast.getTextOfLatestToast()));
        // The cloud's recorded version moves to 1.1 only after the upgrade has run.
        assertEquals("1.1", devices.state("bulb-1").firmwares.get(0).currentVersion);
    }

    // J95: the group's own more page edits its devices: a bulb taken out leaves the group address
    // and the cloud's group
    @Test
    public void bulbTakenOutOfTheGroupFromItsMorePage() throws Exception {
        // Seeds group 8001 holding both bulbs through the SDK; meshGroup always names it "Lamps",
        // which groupPanel then looks for.
        long groupId = meshGroup("8001", "bulb-1", "bulb-2");
        TYRCTSmartPanelActivity panel = groupPanel("Lamps");
        // Calls the panel module as the panel's script would; idling lets the queued start of the
        // more page happen before Screens.follow.
        RnHost.of(panel).module(TYRCTPanelManager.class).showDeviceMenu();
        ShadowLooper.idleMainLooper();
        Activity more = Screens.follow(panel);
        assertTrue(more instanceof PanelMoreActivity);
        DetailsFixture.tapRow(more, "Edit group devices");
        Activity page = Screens.follow(more);
        ListView list = (ListView) page.findViewById(R.id.lv_group_devices);
        // Waits until the second row is also checked, that is, until membership has loaded;
        // tapping earlier would check the bulb instead of unchecking it.
        await(() -> list.getChildCount() == 2 && ((CheckedTextView) list.getChildAt(1)).isChecked());
        // Found by text, not by position, since the order of the rows is not fixed here.
        tap(list, Screens.texts(list).indexOf("Hall bulb"));
        shadowOf(page).clickMenuItem(R.id.action_done);
        await(page::isFinishing);
        // Removal shows in both places: the cloud's member list and the group set of the removed
        // node, while bulb-1 keeps 0x8001.
        assertEquals(Collections.singletonList("bulb-1"), devices.findGroup(groupId).devIds);
        assertEquals(Collections.singleton(0x8001), bulb1.getGroups());
        assertTrue(bulb2.getGroups().isEmpty());
    }

    // J95: a mesh holds eight groups (8001..8008): with all taken, "Create group" says so and opens nothing
    @Test
    public void fullMeshTakesNoNewGroup() throws Exception {
        // "800" + i gives "8001" to "8008", filling every slot; the groups hold no devices.
        for (int i = 1; i <= 8; i++) {
            meshGroup("800" + i);
        }
        Activity more = DetailsFixture.morePage(shell, "bulb-1", "Bulb");
        DetailsFixture.tapRow(more, "Create group");
        // The refusal is a dialog on the more page itself, and nothing is started.
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("This mesh already has eight groups, no more can be added"));
        assertEquals(null, shadowOf(more).getNextStartedActivity());
    }

    /** A group of the mesh under the local id, made through the SDK, with the devices in it. */
    private long meshGroup(String localId, String... devIds) throws Exception {
        // Holds the Long id on success or the String error code on failure; on failure the cast
        // below throws ClassCastException, which fails the test.
        final Object[] result = new Object[1];
        TuyaHomeSdk.newBlueMeshDeviceInstance(fixture.mesh.meshId).addGroup("Lamps", "1001", localId, new IAddGroupCallback() {
            public void onSuccess(long id) {
                result[0] = id;
            }

            public void onError(String code, String error) {
                result[0] = code;
            }
        });
        await(() -> result[0] != null);
        long groupId = (Long) result[0];
        // Devices are added one at a time, each awaited and checked before the next, so the adds
        // never overlap.
        for (String devId : devIds) {
            final String[] added = new String[1];
            TuyaHomeSdk.newBlueMeshGroupInstance(groupId).addDevice(devId, new IResultCallback() {
                public void onSuccess() {
                    added[0] = "ok";
                }

                public void onError(String code, String error) {
                    added[0] = code;
                }
            });
            await(() -> added[0] != null);
            assertEquals("ok", added[0]);
        }
        return groupId;
    }

    private static void tap(ListView list, int position) {
        // The position doubles as the item id; the looper is idled so work posted by the click
        // handler runs before the next step.
        list.performItemClick(list.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
    }

    private static List<String> sorted(List<String> list) {
        // Sorts a copy, leaving the caller's list as it was.
        List<String> copy = new java.util.ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }

    private static void await(final Callable<Boolean> condition) throws Exception {
        // Each poll first runs the main looper for 100 ms of posted and delayed work, so
        // asynchronous SDK and UI steps can advance between checks made by Screens.await.
        Screens.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return condition.call();
            }
        });
    }
}
