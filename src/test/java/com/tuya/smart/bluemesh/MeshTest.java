/*
 * Checks mesh behaviour at the SDK level against simulated nodes on BleAir and the stub cloud. The
 * mesh connects at launch and dps flow both ways; the link moves to another node when one leaves
 * range. Home list rows follow reachability, a pull reconnects the mesh, and going to the
 * background lets it go. A wrong password blocks the login, and factory-new nodes join through
 * search and pairing. Nodes are added to or removed from BleAir to move them in and out of range,
 * and every poll idles the main looper so the SDK's posted and delayed work advances. publish and
 * answerInto collect an SDK result into a one-element array as "ok" or the error code.
 */
package com.tuya.smart.bluemesh;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.Screens;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;
import com.tuya.smart.common.MeshConstants2;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.stub.cloud.MeshApis;
import com.tuya.smart.stub.device.BleAir;
import com.tuya.smart.stub.device.MeshNode;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import unnamed.BleMeshHelper;
import unnamed.MeshDeviceOperator;

import static com.tuya.smart.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J91: the home's Bluetooth mesh is connected from the app's start: the client finds a node of the
// home's mesh, logs in with the mesh's name and password, and the node's dps reach the device cache; when
// that node leaves the range another node of the mesh takes over;
// J89 (its SDK part): a factory-new node found by the mesh search joins the home's mesh
@RunWith(RobolectricTestRunner.class)
public class MeshTest {

    private MeshFixture fixture;

    @Before
    public void setUp() {
        fixture = new MeshFixture("mesh@example.com");
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void homeMeshConnectsAndNodeReportsReachTheApp() throws Exception {
        // Two nodes at mesh addresses 1 and 2; the phone's link is expected to go through bulb.
        final MeshNode bulb = fixture.node("bulb-1", 1);
        final MeshNode porch = fixture.node("bulb-2", 2);
        Screens.launch();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll advances one second so scanning and login can run.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return TuyaHomeSdk.getTuyaBlueMeshClient().getStatus() == MeshClientStatusEnum.CONNECTED;
            }
        });
        assertTrue(bulb.isLoggedIn());
        // The node at address 1, as node id "01", counts as online locally.
        assertTrue(TuyaHomeSdk.getMeshInstance().getMeshManager().getMeshDeviceLocalStatus(fixture.mesh.meshId, "01"));

        bulb.setDp(1, true);
        // Both dps are set at once; waiting on dp 2 alone is enough before reading dp 1 below.
        bulb.setDp(2, 300);
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper();
                return Integer.valueOf(300).equals(TuyaHomeSdk.getDataInstance().getDeviceBean("bulb-1").getDps().get("2"));
            }
        });
        assertEquals(Boolean.TRUE, TuyaHomeSdk.getDataInstance().getDeviceBean("bulb-1").getDps().get("1"));

        // a dp the app sends over the mesh switches the bulb, whose report comes back
        String[] sent = publish("01", "{\"1\":false}");
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper();
                return Boolean.FALSE.equals(TuyaHomeSdk.getDataInstance().getDeviceBean("bulb-1").getDps().get("1"));
            }
        });
        // Checked after the cache shows the report, by which time the answer has arrived.
        assertEquals("ok", sent[0]);
        assertEquals(Boolean.FALSE, bulb.getDp(1));

        // the bulb the phone is connected through leaves the range: the client connects through the
        // other bulb, and a dp sent to that one reaches it
        BleAir.remove(bulb);
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return porch.isLoggedIn() && TuyaHomeSdk.getTuyaBlueMeshClient().getStatus() == MeshClientStatusEnum.CONNECTED;
            }
        });
        // "02" is porch, now reached through the new link.
        sent = publish("02", "{\"2\":500}");
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper();
                return Integer.valueOf(500).equals(porch.getDp(2));
            }
        });
        assertEquals("ok", sent[0]);
    }

    /** A dp the app sends over the mesh to the node; the answer lands in the array: "ok" or the error code. */
    private String[] publish(String nodeId, String dps) {
        String[] sent = new String[1];
        // The answer goes into the returned array, which stays null until the SDK calls back.
        TuyaHomeSdk.newBlueMeshDeviceInstance(fixture.mesh.meshId).publishDps(nodeId, "1001", dps, answerInto(sent));
        return sent;
    }

    /** Puts the answer to a sent dp in the array: "ok" or the error code. */
    private static IResultCallback answerInto(final String[] sent) {
        return new IResultCallback() {
            // On success stores "ok"; on error stores the SDK's code, so callers compare one
            // value.
            public void onSuccess() {
                sent[0] = "ok";
            }

            public void onError(String code, String error) {
                sent[0] = code;
            }
        };
    }

    // J131: the home list's rows follow the mesh: the nodes the phone reaches are online locally; the node
    // it was connected through goes offline when it leaves the range, while the other is reached through the
    // new link; back in range, a pull on the list (meshRefresh) finds it online again
    @Test
    public void rowsFollowTheNodesTheMeshReaches() throws Exception {
        MeshNode desk = fixture.node("bulb-1", 1);
        fixture.node("bulb-2", 2);
        fixture.cloud.findDev("bulb-1").name = "Desk lamp";
        fixture.cloud.findDev("bulb-2").name = "Porch light";
        // Cloud and node start with the same dps, so the row starts consistent and the final check
        // can show the cloud untouched.
        fixture.cloud.findDev("bulb-1").dps.putAll(JSON.parseObject("{\"1\":false,\"2\":33}"));
        desk.setDp(1, false);
        desk.setDp(2, 33);
        final Activity shell = Screens.launch();
        awaitRow(shell, "Desk lamp", "Online locally");
        awaitRow(shell, "Porch light", "Online locally");

        // J24 / J25 on a mesh row: its Switch and its quick functions reach the node over the mesh, and
        // the row follows the node's report; while the lamp is off its level does not operate
        final View row = (View) Screens.find(shell, "Desk lamp").getParent().getParent();
        Screens.button(row, "Functions").performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                // The level is rendered with a trailing space, as "33 ".
                return Screens.texts(shell).containsAll(Arrays.asList("Switch 1", "Level 2", "33 "));
            }
        });
        Screens.tap(shell, "Level 2");
        // While dp 1 is off, the level answers with a toast instead of a dialog.
        assertEquals("Not opened", ShadowToast.getTextOfLatestToast());
        Screens.button(row, "Switch").performClick();
        awaitNode(desk, 1, Boolean.TRUE);
        Screens.tap(shell, "Level 2");
        SeekBar level = ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.R.id.sb_value_choose);
        // Simulates a drag to 55 and its release; the node is only then expected to reach 55.
        shadowOf(level).getOnSeekBarChangeListener().onProgressChanged(level, 55, true);
        shadowOf(level).getOnSeekBarChangeListener().onStopTrackingTouch(level);
        awaitNode(desk, 2, 55);
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return Screens.texts(shell).contains("55 ");
            }
        });
        Screens.tap(shell, "Switch 1");
        awaitNode(desk, 1, Boolean.FALSE);
        // The cloud still holds the starting dps: everything sent above went over the mesh only.
        assertEquals(JSON.parseObject("{\"1\":false,\"2\":33}"), fixture.cloud.findDev("bulb-1").dps);

        BleAir.remove(desk);
        // Only the node the phone was linked through goes offline; the other row stays online
        // through the new link.
        awaitRow(shell, "Desk lamp", "Offline");
        awaitRow(shell, "Porch light", "Online locally");
        BleAir.add(desk);
        // Holds the current home bean so the refresh can be detected by identity: it completes
        // once a different instance is cached.
        final HomeBean before = TuyaHomeSdk.getDataInstance().getHomeBean(fixture.homeId);
        ((SwipeToLoadLayout) shell.findViewById(com.tuya.smart.homepage.R.id.swipe_layout_container)).setRefreshing(true);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return TuyaHomeSdk.getDataInstance().getHomeBean(fixture.homeId) != before;
            }
        });
        awaitRow(shell, "Desk lamp", "Online locally");
        awaitRow(shell, "Porch light", "Online locally");
    }

    // J91: the only node leaves the range: the client's search ends with no node, a dp from the home
    // list's operator is refused as not connected; back in range, a pull on the home list (meshRefresh)
    // connects the mesh again
    @Test
    public void aPullConnectsTheMeshAgainOnceANodeIsBack() throws Exception {
        MeshNode bulb = fixture.node("bulb-1", 1);
        Activity shell = Screens.launch();
        awaitClient(MeshClientStatusEnum.CONNECTED, bulb, true);
        BleAir.remove(bulb);
        // Right after removal the client is searching, not yet disconnected.
        awaitClient(MeshClientStatusEnum.CONNECTING, bulb, false);
        // Advances eleven seconds so the search runs out with no node found.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        awaitClient(MeshClientStatusEnum.DISCONNECTED, bulb, false);
        // the home list's operator of the bulb (its Switch) hears the refusal
        String[] sent = new String[1];
        // Built straight from the cached bean, as the home list's Switch would use it.
        MeshDeviceOperator operator = new MeshDeviceOperator(null, null, TuyaHomeSdk.getDataInstance().getDeviceBean("bulb-1"));
        operator.publishDps("{\"1\":true}", answerInto(sent));
        // Released before idling; the refusal shown below arrives during the idle after release.
        operator.release();
        ShadowLooper.idleMainLooper();
        // Refused with MESH_NOT_CONNECTED while the client is disconnected.
        assertEquals("MESH_NOT_CONNECTED", sent[0]);
        BleAir.add(bulb);
        ((SwipeToLoadLayout) shell.findViewById(com.tuya.smart.homepage.R.id.swipe_layout_container)).setRefreshing(true);
        awaitClient(MeshClientStatusEnum.CONNECTED, bulb, true);
    }

    // J91: the mesh client follows the app: in the background it lets go of the mesh, back in front it
    // connects again (MeshCrossActivityLifecycleObserver, registered by the mesh module's start-up step)
    @Test
    public void meshIsLetGoInTheBackgroundAndConnectedAgainInFront() throws Exception {
        final MeshNode bulb = fixture.node("bulb-1", 1);
        Activity shell = Screens.launch();
        awaitClient(MeshClientStatusEnum.CONNECTED, bulb, true);
        Instrumentation app = InstrumentationRegistry.getInstrumentation();
        // Pauses and stops every resumed activity, putting the whole app in the background.
        for (Activity page : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            app.callActivityOnPause(page);
            app.callActivityOnStop(page);
        }
        awaitClient(MeshClientStatusEnum.DISCONNECTED, bulb, false);
        // Only the shell is brought back; that alone is enough for the client to connect again.
        app.callActivityOnRestart(shell);
        app.callActivityOnStart(shell);
        app.callActivityOnResume(shell);
        awaitClient(MeshClientStatusEnum.CONNECTED, bulb, true);
    }

    private static void awaitClient(final MeshClientStatusEnum status, final MeshNode node, final boolean loggedIn) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                // Both the client status and the node's login state must match, so a stale status
                // alone does not pass.
                return TuyaHomeSdk.getTuyaBlueMeshClient().getStatus() == status && node.isLoggedIn() == loggedIn;
            }
        });
    }

    private static void awaitNode(final MeshNode node, final int dp, final Object value) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                // Compared with value.equals, so the node's dp must be a boxed value of the same
                // type.
                return value.equals(node.getDp(dp));
            }
        });
    }

    private static void awaitRow(final Activity shell, final String name, final String status) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                TextView title = Screens.find(shell, name);
                // The status text is looked up within the title's grandparent, the row, so each
                // row's status is read separately.
                return title != null && Screens.texts((View) title.getParent().getParent()).contains(status);
            }
        });
    }

    // J131: a node advertising the home's mesh name but holding another password refuses the login: the
    // client drops the connection and the node does not count as online
    @Test
    public void nodeWithOtherMeshPasswordRefusesTheLogin() throws Exception {
        fixture.node("bulb-1", 1);
        // Takes the node at that address off the air, so only the stranger below can answer the
        // search.
        BleAir.remove(BleAir.find("DC:23:4D:00:00:01"));
        // Same mesh code and address 1 as bulb-1, but a different password.
        final MeshNode stranger = new MeshNode("DC:23:4D:00:00:09", fixture.mesh.code, "not-the-password", 1, 0x1001,
                "meshbulb", "22");
        BleAir.add(stranger);
        Screens.launch();
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                // The login must have been attempted and the client left disconnected, which rules
                // out passing before any attempt.
                return stranger.getLoginAttempts() > 0
                        && TuyaHomeSdk.getTuyaBlueMeshClient().getStatus() == MeshClientStatusEnum.DISCONNECTED;
            }
        });
        assertFalse(stranger.isLoggedIn());
        // Node "01" is not counted as online locally after the refused login.
        assertFalse(TuyaHomeSdk.getMeshInstance().getMeshManager().getMeshDeviceLocalStatus(fixture.mesh.meshId, "01"));
    }

    @Test
    public void factoryNewNodeJoinsTheHomesMesh() throws Exception {
        MeshNode fresh = fixture.factoryNode("DC:23:4D:00:01:07");
        Screens.launch();
        // Searches for nodes advertising the out-of-mesh name; only the fresh node does.
        List<SearchDeviceBean> found = fixture.search(MeshConstants2.OUT_OF_MESH_NAME);
        assertEquals(1, found.size());

        final List<String> results = fixture.pair(found);
        // Pairing reports the node's address with "ok", then "finish".
        assertEquals(Arrays.asList("ok DC:23:4D:00:01:07", "finish"), results);
        assertEquals(fixture.mesh.code, fresh.getMeshName());
        // The first free address in an empty mesh is 1, shown in the cache as node id "01".
        assertEquals(1, fresh.getMeshAddress());
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper();
                List<DeviceBean> nodes = TuyaHomeSdk.getDataInstance().getMeshDeviceList(fixture.mesh.meshId);
                return nodes.size() == 1 && "01".equals(nodes.get(0).getNodeId());
            }
        });
    }

    // the BLE pairing page's scan hands what it hears to the mesh module: a factory-new mesh device
    // is offered for mesh pairing, a node already in a mesh is not
    @Test
    public void bleScanOffersFactoryNewMeshDevicesOnly() {
        MeshNode fresh = fixture.factoryNode("DC:23:4D:00:01:09");
        MeshNode member = fixture.node("bulb-1", 1);
        Screens.launch();
        // filterMeshScan gives a JSON string for a node to offer and null otherwise; the JSON is
        // parsed into a ScanDeviceBean.
        ScanDeviceBean offered = JSON.parseObject(BleMeshHelper.filterMeshScan(fresh.getScanRecord(), fresh.getName(),
                fresh.getAddress(), fresh.getRssi()), ScanDeviceBean.class);
        assertEquals("MeshProvider", offered.getProviderName());
        assertEquals("DC:23:4D:00:01:09", offered.getId());
        assertEquals("meshbulb", offered.getProductId());
        // A node already in a mesh gives null and is not offered.
        assertNull(BleMeshHelper.filterMeshScan(member.getScanRecord(), member.getName(), member.getAddress(),
                member.getRssi()));
    }

    // the cloud has no node address left: the phone picks a free one itself and the node joins under it
    @Test
    public void nodeJoinsUnderALocalAddressWhenTheCloudHasNoneLeft() throws Exception {
        // A static setting on the stub cloud; it is restored to 254 in finally so later tests get
        // addresses from the cloud again.
        MeshApis.maxNode = 0;
        try {
            MeshNode fresh = fixture.factoryNode("DC:23:4D:00:01:08");
            Screens.launch();
            List<String> results = fixture.pair(fixture.search(MeshConstants2.OUT_OF_MESH_NAME));
            assertEquals(Arrays.asList("ok DC:23:4D:00:01:08", "finish"), results);
            int address = fresh.getMeshAddress();
            // The address the phone picks stays within 1 to 254.
            assertTrue(address >= 1 && address <= 254);
            assertEquals(fixture.mesh.code, fresh.getMeshName());
        } finally {
            MeshApis.maxNode = 254;
        }
    }
}
