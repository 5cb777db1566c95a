/*
 * Checks Bluetooth single-device pairing against a BleDevice added to BleAir. setUp gives each
 * test a fresh device whose uuid and MAC end in the class-wide serial and registers the product's
 * datapoint on the cloud. It also adds the device to BleAir, enables the default adapter, grants
 * coarse location and declares Bluetooth LE so the app's scan can run; tearDown removes the device
 * and stops the server. searchAndAdd goes from the product-code scanner through the tips to the
 * search page and taps "Add". Whether BleApis.manufacture was called beforehand decides whether
 * the first two tests expect success or failure, and the third test reaches a search from the mesh
 * header instead.
 */
package com.tuya.smart.tuyaconfig;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.bleconfig.activity.BLEDeviceConfigActivity;
import com.tuya.smart.bluemesh.MeshFixture;
import com.tuya.smart.common.MeshConstants2;
import com.tuya.smart.stub.cloud.BleApis;
import com.tuya.smart.stub.cloud.DeviceCloud;
import com.tuya.smart.stub.cloud.HomeCloud;
import com.tuya.smart.stub.cloud.ScanApis;
import com.tuya.smart.stub.device.BleAir;
import com.tuya.smart.stub.device.BleDevice;
import com.tuya.smart.stub.device.MeshNode;
import com.tuya.smart.tuyaconfig.base.activity.EzTipActivity;
import com.tuya.smart.tuyaconfig.base.scan.ScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.tuya.smart.tuyaconfig.PairingFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J88: a Bluetooth product's code scanned from the personal centre opens its tips (EzTipActivity over
// EzConfigPresenter; the type chooser itself drops capability-1024 types), whose "next" opens the "bleConfig"
// route through BleConfigApp (app config modules): BLEDeviceConfigActivity; the scan (BLEConfigScanner,
// BleScanHelper, SingleBleService) lists the unbound stand-in BleDevice; "Add" pairs it (BleConfigModel -> BleDeviceManager -> BLELinkPresenter):
// the cloud's activation config, register and active (BleApis), and the device takes its new device
// id and local key. The device is the stand-in BleDevice in range of the BLE library stand-in.
@RunWith(RobolectricTestRunner.class)
public class BlePairingTest {

    /** the app's BLE link layer is process-wide: each test's device is a new one */
    private static int serial;
    /**
     * The device and the cloud's manufacture record get this same key in each test.
     */
    private static final String AUTH_KEY = "a108a0f386e90b8d";

    private PairingFlow flow;
    private BleDevice device;
    private String uuid;

    @Before
    public void setUp() throws Exception {
        flow = new PairingFlow("bleadd@example.com");
        // Datapoint "1" of type bool matches the dp the device declares below.
        DeviceCloud.of(flow.cloud).putProduct("p-ble", "1", "bool");
        serial++;
        // With serial 2, the uuid is "q3w5e7r9t1y3u5i2" and the MAC "DC:23:4D:00:01:02", so no two
        // tests share a device identity.
        uuid = "q3w5e7r9t1y3u5i" + serial;
        device = new BleDevice("DC:23:4D:00:01:0" + serial, "Night light", uuid, "p-ble", AUTH_KEY).dp("1", "bool", false);
        BleAir.add(device);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    @After
    public void tearDown() {
        BleAir.remove(device);
        TestCloud.stop(flow.server);
    }

    @Test
    public void aBluetoothDeviceFoundByTheSearchIsPairedIntoTheHome() throws Exception {
        BleApis.of(flow.server).manufacture(uuid, AUTH_KEY, "p-ble");
        Activity search = searchAndAdd();
        // The device's id and the result dialog are awaited together, because the test needs both
        // before it checks the cloud.
        await(() -> device.getDevId() != null && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button's view-devices label marks this as the success dialog.
        assertEquals(search.getString(com.tuya.bleconfig.R.string.bluetooth_on_viewdevices),
                done.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        HomeCloud.Dev dev = flow.cloud.findDev(device.getDevId());
        assertEquals(flow.homeId, dev.gid);
        DeviceCloud.DevState state = DeviceCloud.of(flow.cloud).state(dev.devId);
        assertEquals(uuid, state.uuid);
        // The local key the device stored must equal the one the cloud holds for it.
        assertEquals(state.localKey, device.getLocalKey());
    }

    // a device the cloud did not make is not paired: the cloud gives no activation config, the page
    // says adding failed, and the device stays unbound
    @Test
    public void aDeviceTheCloudDoesNotKnowIsNotPaired() throws Exception {
        Activity search = searchAndAdd();
        String failed = search.getString(com.tuya.bleconfig.R.string.bluetooth_on_failure);
        // The failure text is looked for in the dialog's own window, since the dialog is not part
        // of the activity's views.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(failed));
        assertEquals(null, device.getDevId());
        // The device keeps no devId, and its heard() record holds no "pair".
        assertFalse(device.heard().contains("pair"));
    }

    // the mesh search header's Bluetooth search ("bleScan": BLEScanActivity over BleScanPresenter) lists the
    // single device beside a factory-new mesh node; the single device's "Add" pairs it on that page
    @Test
    public void theBluetoothSearchPairsASingleDeviceListedBesideAMeshNode() throws Exception {
        BleApis.of(flow.server).manufacture(uuid, AUTH_KEY, "p-ble");
        // OUT_OF_MESH_NAME as the node's mesh name makes it the factory-new node listed beside the
        // device.
        MeshNode node = new MeshNode("DC:23:4D:00:02:0" + serial, MeshConstants2.OUT_OF_MESH_NAME, "123456", 0,
                0x1001, "meshbulb", "22");
        BleAir.add(node);
        // This search route also gets fine location and an enabled GPS provider, on top of the
        // coarse permission from setUp.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The node is removed in finally so it is not left in BleAir for later tests, even if an
        // assertion fails.
        try {
            final Activity search = MeshFixture.openBluetoothSearch(flow.shell);
            final RecyclerView list = search.findViewById(com.tuya.bleconfig.R.id.rv_ble_scan);
            await(() -> {
                // Robolectric does not lay out the RecyclerView by itself, so each poll measures
                // and lays it out; until then it has no children to count.
                list.measure(0, 0);
                list.layout(0, 0, 1000, 2000);
                // Two rows are expected: the single device and the mesh node.
                return list.getChildCount() == 2 && Screens.texts(search).contains("Night light");
            });
            View row = Screens.find(list, "Night light");
            ((View) row.getParent()).findViewById(com.tuya.bleconfig.R.id.tv_ble_add).performClick();
            await(() -> device.getDevId() != null && ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            assertEquals(flow.homeId, flow.cloud.findDev(device.getDevId()).gid);
            // The node's mesh name is unchanged after the single device was added.
            assertEquals(MeshConstants2.OUT_OF_MESH_NAME, node.getMeshName());
        } finally {
            BleAir.remove(node);
        }
    }

    /** The product's code scanned, its tips' "next", the device in the list, its "Add". */
    private Activity searchAndAdd() throws Exception {
        ScanActivity scan = flow.openScanner();
        PairingFlow.show(scan, ScanApis.of(flow.server).printProductCode("p-ble"));
        Activity tips = PairingFlow.awaitNext(scan);
        assertTrue(tips instanceof EzTipActivity);
        tips.findViewById(R.id.tv_add_next).performClick();
        final Activity search = Screens.follow(tips);
        assertTrue(search instanceof BLEDeviceConfigActivity);
        await(() -> Screens.texts(search).contains("Night light"));
        // findViewById returns the first add button in the list, which here is in the device's
        // row.
        search.findViewById(com.tuya.bleconfig.R.id.rv_ble_scan).findViewById(com.tuya.bleconfig.R.id.tv_ble_add).performClick();
        return search;
    }
}
