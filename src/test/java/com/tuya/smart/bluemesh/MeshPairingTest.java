/*
 * Pairs factory-new mesh nodes through the app's add-device UI, with the stub cloud and simulated
 * air. setUp builds the fixture and readies the phone to scan. Each test puts factory nodes on the
 * air, launches the app, reaches the mesh pairing page through fixture.searchAndAdd, and then
 * waits for its Done button or its failure tip. The checks cover each node's new mesh name and
 * address, the cloud's device records, a row renamed on the page reaching the home tab, a home
 * that gets a mesh created before its first node, and a node that refuses the login.
 */
package com.tuya.smart.bluemesh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.common.MeshConstants2;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.stub.cloud.MeshApis;
import com.tuya.smart.stub.device.BleAir;
import com.tuya.smart.stub.device.MeshNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.tuya.smart.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J89: the add-device page's mesh search header (MeshHeadViewProvider -> BlueMeshService ->
// MeshScanViewManager, MeshViewPresenter2, BleScanner) finds factory-new mesh nodes; its "Add" opens the
// Bluetooth search ("bleScan" -> BLEScanActivity over BleScanPresenter), which lists them; a node's "Add"
// hands the mesh nodes found to mesh pairing (BleConfigModel.connectDevices -> BleScanHelper -> "meshConfig"
// -> AddMeshDeviceActivity: MeshViewPresenter, MeshDeviceManager -> getTuyaBlueMeshConfig().newActivator):
// the nodes join the home's mesh in the cloud and on the air, the page lists them (a node renamed there),
// and its "Done" brings them to the open home tab
@RunWith(RobolectricTestRunner.class)
public class MeshPairingTest {

    private MeshFixture fixture;

    @Before
    public void setUp() {
        fixture = new MeshFixture("meshpair@example.com");
        // Done before any node is put on the air or the app is launched.
        MeshFixture.phoneReadyToScan();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void twoFactoryNewNodesFoundByTheSearchJoinTheHomesMesh() throws Exception {
        MeshNode lamp = fixture.factoryNode("DC:23:4D:00:01:21");
        MeshNode strip = fixture.factoryNode("DC:23:4D:00:01:25");
        Activity shell = Screens.launch();
        // The count passed is always the number of nodes placed on the air in that test: 2 here, 1
        // in the others.
        final Activity pairing = fixture.searchAndAdd(shell, 2);
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                // The Done button is shown once pairing has ended.
                return pairing.findViewById(R.id.tv_mesh_finish).isShown();
            }
        });
        // Both nodes now carry the home mesh's code as their mesh name.
        assertEquals(fixture.mesh.code, lamp.getMeshName());
        assertEquals(fixture.mesh.code, strip.getMeshName());
        // Compared as sets because which node gets address 1 and which gets 2 is not fixed.
        assertEquals(new HashSet<>(Arrays.asList(1, 2)),
                new HashSet<>(Arrays.asList(lamp.getMeshAddress(), strip.getMeshAddress())));
        List<DeviceBean> nodes = awaitNodes(fixture.mesh.meshId, 2);
        for (DeviceBean node : nodes) {
            // The cloud bound each paired device to the fixture's home.
            assertEquals(fixture.homeId, fixture.cloud.findDev(node.getDevId()).gid);
            assertTrue(Screens.texts(pairing).contains(node.getName()));
        }

        // a node renamed on the page; "Done" hands the mesh back to the home's client, closes the page,
        // and the open home tab lists the nodes
        LinearLayout rows = pairing.findViewById(R.id.ll_mesh_devices);
        // The second row's text is kept before the first row is renamed, so the home tab can also
        // be checked for the node that was not renamed.
        String other = ((TextView) rows.getChildAt(1)).getText().toString();
        rows.getChildAt(0).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(android.R.id.edit)).setText("Desk lamp");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting until the new name shows confirms that the rename went through before Done is
        // tapped.
        await(() -> Screens.texts(pairing).contains("Desk lamp"));
        pairing.findViewById(R.id.tv_mesh_finish).performClick();
        // Advances the looper six seconds so work that Done posts with a delay up to that long
        // runs before the finish and result checks.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(pairing.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pairing).getResultCode());
        // The home tab shows the rename and the other node's original name.
        await(() -> Screens.texts(shell).contains("Desk lamp") && Screens.texts(shell).contains(other));
    }

    // a home without a mesh gets one (tuya.m.mesh.create) before the node joins it
    @Test
    public void aHomeWithoutAMeshGetsOneForItsFirstNode() throws Exception {
        // A second home, created with no mesh.
        final long cabin = TestCloud.createHome("Cabin", "Hall").getHomeId();
        MeshNode fresh = fixture.factoryNode("DC:23:4D:00:01:22");
        Activity shell = Screens.launch();
        // Makes the new home current so pairing targets it; awaitHome waits until the switch has
        // taken effect and the home's details are loaded.
        FamilyManager.getInstance().updateCurrentFamilyId(cabin);
        awaitHome(cabin);
        final Activity pairing = fixture.searchAndAdd(shell, 1);
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return pairing.findViewById(R.id.tv_mesh_finish).isShown();
            }
        });
        List<BlueMeshBean> meshes = TuyaHomeSdk.newHomeInstance(cabin).getHomeBean().getMeshList();
        // Exactly one mesh was created for the home.
        assertEquals(1, meshes.size());
        MeshApis.Mesh created = MeshApis.of(fixture.server).mesh(meshes.get(0).getMeshId());
        assertEquals(cabin, created.gid);
        // The node joined the created mesh: its mesh name is that mesh's code, and it appears in
        // the app's device cache.
        assertEquals(created.code, fresh.getMeshName());
        awaitNodes(created.meshId, 1);
    }

    // a node that refuses the factory login is not added: the page says how many failed, and the
    // node stays factory-new
    @Test
    public void aNodeThatRefusesTheLoginIsReportedAsFailed() throws Exception {
        // Put on the air directly rather than through the fixture, advertising the out-of-mesh
        // name.
        MeshNode stubborn = new MeshNode("DC:23:4D:00:01:23", MeshConstants2.OUT_OF_MESH_NAME, "654321", 0, 0x1001,
                "meshbulb", "22");
        BleAir.add(stubborn);
        Activity shell = Screens.launch();
        awaitHome(fixture.homeId);
        final Activity pairing = fixture.searchAndAdd(shell, 1);
        // The failure tip formatted with "1", the number of nodes expected to fail.
        final String tip = pairing.getString(R.string.bluemesh_config_fail_tip, "1");
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return Screens.texts(pairing).contains(tip);
            }
        });
        // The node keeps the out-of-mesh name, and the mesh's device list stays empty.
        assertEquals(MeshConstants2.OUT_OF_MESH_NAME, stubborn.getMeshName());
        assertTrue(TuyaHomeSdk.getDataInstance().getMeshDeviceList(fixture.mesh.meshId).isEmpty());
    }

    /** The home is the current one and its details are loaded. */
    private static void awaitHome(final long homeId) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Both must hold: the current home id has switched, and that home's bean is
                // loaded.
                return FamilyManager.getInstance().getCurrentHomeId() == homeId
                        && TuyaHomeSdk.newHomeInstance(homeId).getHomeBean() != null;
            }
        });
    }

    /** The mesh's nodes in the app's device cache, once there are count of them. */
    private static List<DeviceBean> awaitNodes(final String meshId, final int count) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Idled on every poll so cache updates posted to the main thread get applied.
                ShadowLooper.idleMainLooper();
                return TuyaHomeSdk.getDataInstance().getMeshDeviceList(meshId).size() == count;
            }
        });
        // Reads the list again after the count is reached, giving the cached beans of that moment.
        return TuyaHomeSdk.getDataInstance().getMeshDeviceList(meshId);
    }
}
