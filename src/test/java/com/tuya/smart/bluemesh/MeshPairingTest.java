package com.tuya.smart.bluemesh;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.inuker.bluetooth.library.search.SearchResult;
import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.bleconfig.activity.BLEDeviceConfigActivity;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;
import com.tuya.smart.bluemesh.activity.AddMeshDeviceActivity;
import com.tuya.smart.common.MeshConstants2;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.stub.cloud.HomeCloud;
import com.tuya.smart.stub.cloud.MeshApis;
import com.tuya.smart.stub.device.BleAir;
import com.tuya.smart.stub.device.MeshGatewayNode;
import com.tuya.smart.stub.device.MeshNode;
import com.tuya.smart.tuyaconfig.base.activity.DeviceAllTypeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import unnamed.BleScanHelper;
import unnamed.PageNavigator;

import static com.tuya.smart.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J89: the add-device page's mesh search header (MeshHeadViewProvider -> BlueMeshService ->
// MeshScanViewManager, MeshViewPresenter2, BleScanner) finds a factory-new mesh node; its "Add" opens the
// Bluetooth search ("bleScan"); that page lists single BLE devices only, so the test hands the node's scan
// result to BleScanHelper as its BleConfigModel.connectDevice would -> "meshConfig" -> AddMeshDeviceActivity (MeshViewPresenter, MeshDeviceManager -> getTuyaBlueMeshConfig().newActivator):
// the node joins the home's mesh in the cloud and on the air, and the page lists it
@RunWith(RobolectricTestRunner.class)
public class MeshPairingTest {

    private MeshFixture fixture;
    private ActivityController<AddMeshDeviceActivity> pairingPage;

    @Before
    public void setUp() {
        fixture = new MeshFixture("meshpair@example.com");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        // the page's presenter leaves the event bus when the page is destroyed: a later test's
        // pairing steps reach only its own page
        if (pairingPage != null) {
            pairingPage.pause().stop().destroy();
        }
        fixture.stop();
    }

    @Test
    public void aFactoryNewNodeFoundByTheSearchJoinsTheHomesMesh() throws Exception {
        final MeshNode fresh = fixture.factoryNode("DC:23:4D:00:01:21");
        Activity shell = Screens.launch();
        new PageNavigator().openAddDevice(shell);
        final Activity types = Screens.follow(shell);
        assertTrue(types instanceof DeviceAllTypeActivity);

        // the header's search finds the node and offers to add it
        final String found = types.getString(R.string.ty_mesh_ble_discover_device);
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing()
                        && Screens.texts(dialog.getWindow().getDecorView()).contains(found);
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Activity search = Screens.follow(types);
        assertTrue(String.valueOf(search), search instanceof BLEDeviceConfigActivity);

        final Activity pairing = addFromScan(search, fresh);
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return pairing.findViewById(R.id.tv_mesh_finish).isShown();
            }
        });
        assertEquals(fixture.mesh.code, fresh.getMeshName());
        assertEquals(1, fresh.getMeshAddress());
        List<DeviceBean> nodes = awaitNodes(fixture.mesh.meshId, 1);
        assertEquals("01", nodes.get(0).getNodeId());
        assertEquals(fixture.homeId, fixture.cloud.findDev(nodes.get(0).getDevId()).gid);
        assertTrue(Screens.texts(pairing).contains(nodes.get(0).getName()));

        // "Done" hands the mesh back to the home's client and closes the page
        pairing.findViewById(R.id.tv_mesh_finish).performClick();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(pairing.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pairing).getResultCode());
    }

    // a home without a mesh gets one (tuya.m.mesh.create) before the node joins it
    @Test
    public void aHomeWithoutAMeshGetsOneForItsFirstNode() throws Exception {
        final long cabin = TestCloud.createHome("Cabin", "Hall").getHomeId();
        MeshNode fresh = fixture.factoryNode("DC:23:4D:00:01:22");
        Activity shell = Screens.launch();
        FamilyManager.getInstance().updateCurrentFamilyId(cabin);
        awaitHome(cabin);
        final Activity pairing = addFromScan(shell, fresh);
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return pairing.findViewById(R.id.tv_mesh_finish).isShown();
            }
        });
        List<BlueMeshBean> meshes = TuyaHomeSdk.newHomeInstance(cabin).getHomeBean().getMeshList();
        assertEquals(1, meshes.size());
        MeshApis.Mesh created = MeshApis.of(fixture.server).mesh(meshes.get(0).getMeshId());
        assertEquals(cabin, created.gid);
        assertEquals(created.code, fresh.getMeshName());
        awaitNodes(created.meshId, 1);
    }

    // a node that refuses the factory login is not added: the page says how many failed, and the
    // node stays factory-new
    @Test
    public void aNodeThatRefusesTheLoginIsReportedAsFailed() throws Exception {
        MeshNode stubborn = new MeshNode("DC:23:4D:00:01:23", MeshConstants2.OUT_OF_MESH_NAME, "654321", 0, 0x1001,
                "meshbulb", "22");
        BleAir.add(stubborn);
        Activity shell = Screens.launch();
        awaitHome(fixture.homeId);
        final Activity pairing = addFromScan(shell, stubborn);
        final String tip = pairing.getString(R.string.bluemesh_config_fail_tip, "1");
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return Screens.texts(pairing).contains(tip);
            }
        });
        assertEquals(MeshConstants2.OUT_OF_MESH_NAME, stubborn.getMeshName());
        assertTrue(TuyaHomeSdk.getDataInstance().getMeshDeviceList(fixture.mesh.meshId).isEmpty());
    }

    // J90: a mesh Wi-Fi gateway (vendor id ending in 08) from the same scan goes to the Wi-Fi chooser; its
    // Wi-Fi activator (MeshBindDevicePresenter -> newWifiActivator) puts it on the home's mesh and sends it
    // the network, password and a token; it joins the cloud as a device of the home, the page lists it with "Done"
    @Test
    public void aMeshWifiGatewayGetsTheWifiAndJoinsTheHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setFrequency(2412);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setConnectionInfo(info);
        final MeshGatewayNode gateway = new MeshGatewayNode(fixture.server, "DC:23:4D:00:01:24", "Home", "wifi-pass",
                "meshgw");
        BleAir.add(gateway);
        Activity shell = Screens.launch();
        awaitHome(fixture.homeId);
        final Activity pairing = addFromScan(shell, gateway);
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                View ssid = pairing.findViewById(R.id.tv_wifi_ssid);
                return ssid != null && "Home".equals(((TextView) ssid).getText().toString());
            }
        });
        ((EditText) pairing.findViewById(R.id.et_wifi_pass)).setText("wifi-pass");
        pairing.findViewById(R.id.tv_wifi_next).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return pairing.findViewById(R.id.tv_mesh_finish).isShown();
            }
        });
        assertEquals(fixture.mesh.code, gateway.getMeshName());
        HomeCloud.Dev joined = fixture.cloud.findDev(gateway.getDevId());
        assertEquals(fixture.homeId, joined.gid);
        assertTrue(Screens.texts(pairing).contains(joined.name));
    }

    /** The home is the current one and its details are loaded. */
    private static void awaitHome(final long homeId) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return FamilyManager.getInstance().getCurrentHomeId() == homeId
                        && TuyaHomeSdk.newHomeInstance(homeId).getHomeBean() != null;
            }
        });
    }

    /** The mesh's nodes in the app's device cache, once there are count of them. */
    private static List<DeviceBean> awaitNodes(final String meshId, final int count) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper();
                return TuyaHomeSdk.getDataInstance().getMeshDeviceList(meshId).size() == count;
            }
        });
        return TuyaHomeSdk.getDataInstance().getMeshDeviceList(meshId);
    }

    /**
     * The Bluetooth search's scan result of the node, given to mesh pairing as BleConfigModel does:
     * the "meshConfig" route's page.
     */
    private Activity addFromScan(Activity from, MeshNode node) {
        BleScanHelper helper = new BleScanHelper();
        ScanDeviceBean offered = helper.parseScanResult(
                new SearchResult(node.getName(), node.getAddress(), node.getRssi(), node.getScanRecord()));
        helper.startProviderConfig(offered, offered.getData(), from, "", 1);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(AddMeshDeviceActivity.class.getName(), next.getComponent().getClassName());
        pairingPage = Robolectric.buildActivity(AddMeshDeviceActivity.class, next).setup();
        return pairingPage.get();
    }
}
