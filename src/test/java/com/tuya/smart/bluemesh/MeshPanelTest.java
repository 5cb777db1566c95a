/*
 * Opens a mesh device's or mesh group's React Native panel from the home list and drives the panel
 * module through RnHost, as the panel's script would. openPanel launches the app, waits for a
 * connected client logged in through one of the given nodes, taps the named row, and wraps the
 * panel that opens. One test sends a dp to a single bulb and then waits for the bulb's own report
 * to arrive as a dpDataChange event. The other seeds a group on both nodes and in the cloud and
 * checks that a single dp lands on both.
 */
package com.tuya.smart.bluemesh;

import android.app.Activity;
import android.view.View;

import com.tuya.smart.Screens;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.common.TuyaBlueMeshClient;
import com.tuya.smart.panel.RnHost;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.reactnative.manager.TYRCTPanelManager;
import com.tuya.smart.stub.cloud.DeviceCloud;
import com.tuya.smart.stub.cloud.MeshApis;
import com.tuya.smart.stub.device.MeshNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.tuya.smart.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// J50: a mesh bulb (or mesh group) tapped on the home list opens its RN panel with the mesh panel
// presenter; the React Native host's part (RnHost) calls the panel module as the panel's JS would: a
// dp sent from the panel reaches the bulb over the mesh, and the bulb's report reaches the panel
@RunWith(RobolectricTestRunner.class)
public class MeshPanelTest {

    private MeshFixture fixture;
    private DeviceCloud.Product product;

    @Before
    public void setUp() {
        fixture = new MeshFixture("meshpanel@example.com");
        // a mesh product's category is its vendor ids (pcc)
        product = DeviceCloud.of(fixture.cloud).putProduct("meshbulb", "1", "bool", "2", "value");
        product.category = "1001";
    }

    @After
    public void tearDown() {
        fixture.stop();
        // Tears down the client singleton as well, so no connection carries over into the next
        // test.
        TuyaBlueMeshClient.getInstance().destroyMesh();
    }

    /** The app started, its mesh connected through one of the nodes, the home list showing; taps the text and starts the RN host on the panel. */
    private RnHost openPanel(String name, MeshNode... nodes) throws Exception {
        Screens.launch();
        await(() -> {
            // Each poll advances the looper one second, letting scan and login steps progress.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return TuyaBlueMeshClient.getInstance().getStatus() == MeshClientStatusEnum.CONNECTED
                    && Arrays.stream(nodes).anyMatch(MeshNode::isLoggedIn);
        });
        Activity host = Screens.homePage();
        await(() -> Screens.texts(host).contains(name));
        ((View) Screens.find(host, name).getParent()).performClick();
        Activity panel = Screens.awaitPanel(host);
        assertTrue(panel instanceof TYRCTSmartPanelActivity);
        return RnHost.of((TYRCTSmartPanelActivity) panel);
    }

    @Test
    public void dpFromTheMeshPanelReachesTheNodeAndItsReportReachesThePanel() throws Exception {
        MeshNode bulb = fixture.node("bulb-1", 1);
        RnHost rn = openPanel("Mesh bulb", bulb);
        TYRCTPanelManager manager = rn.module(TYRCTPanelManager.class);
        Object[] info = new Object[1];
        // Asserted right after the call, so the callback is expected to run within getDevInfo.
        manager.getDevInfo(args -> info[0] = args[0]);
        // The node at mesh address 1 is reported as node id "01".
        assertEquals("01", RnHost.get(info[0], "nodeId"));
        assertEquals(fixture.mesh.meshId, RnHost.get(info[0], "meshId"));

        boolean[] sent = new boolean[1];
        // The failure callback throws, so a refused publish fails the test instead of timing out.
        manager.putDpData(RnHost.map("1", true), args -> sent[0] = true, args -> {
            throw new AssertionError("publish failed " + RnHost.get(args[0], "code"));
        });
        await(() -> {
            ShadowLooper.idleMainLooper();
            // The dp must reach the simulated bulb and the success callback must fire.
            return Boolean.TRUE.equals(bulb.getDp(1)) && sent[0];
        });

        // The bulb changes dp 2 by itself, which exercises the report path from node to panel.
        bulb.setDp(2, 40);
        await(() -> {
            ShadowLooper.idleMainLooper();
            RnHost.Event event = rn.lastEvent("dpDataChange");
            // The event's data holds a dps map; dp "2" must carry 40.
            return event != null && Integer.valueOf(40).equals(RnHost.get(RnHost.get(event.data, "dps"), "2"));
        });
    }

    // the panel of a mesh group (opened from the list through one of its bulbs) multicasts to the group's nodes
    @Test
    public void meshGroupPanelMulticastsToBothNodes() throws Exception {
        MeshNode one = fixture.node("bulb-1", 1);
        MeshNode two = fixture.node("bulb-2", 2);
        // Group address 0x8001 on both nodes and the matching group "8001" in the cloud, so the
        // list shows "Bulbs".
        one.addGroup(0x8001);
        two.addGroup(0x8001);
        MeshApis.of(fixture.server).addGroup(fixture.mesh.meshId, "8001", "1001", "Bulbs", "bulb-1", "bulb-2");
        // the phone is connected to one of them, the mesh passes the group's dps on to the other
        RnHost rn = openPanel("Bulbs", one, two);
        TYRCTPanelManager manager = rn.module(TYRCTPanelManager.class);
        Object[] info = new Object[1];
        manager.getDevInfo(args -> info[0] = args[0]);
        // The panel describes the group, under the group's name.
        assertEquals("Bulbs", RnHost.get(info[0], "name"));

        boolean[] sent = new boolean[1];
        manager.putDpData(RnHost.map("2", 70), args -> sent[0] = true, args -> {
            throw new AssertionError("multicast failed " + RnHost.get(args[0], "code"));
        });
        await(() -> {
            ShadowLooper.idleMainLooper();
            // Both nodes must reach 70, although the phone's link runs through only one of them.
            return Integer.valueOf(70).equals(one.getDp(2)) && Integer.valueOf(70).equals(two.getDp(2)) && sent[0];
        });
    }
}
