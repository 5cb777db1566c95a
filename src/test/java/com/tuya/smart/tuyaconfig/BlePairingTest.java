package com.tuya.smart.tuyaconfig;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.bleconfig.activity.BLEDeviceConfigActivity;
import com.tuya.smart.stub.cloud.BleApis;
import com.tuya.smart.stub.cloud.DeviceCloud;
import com.tuya.smart.stub.cloud.HomeCloud;
import com.tuya.smart.stub.device.BleAir;
import com.tuya.smart.stub.device.BleDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.UrlRouter;

import static com.tuya.smart.tuyaconfig.PairingFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J88: the "bleScan" route (which DeviceTypeConfigPresenter.startBleScan and the mesh scan header
// open; the type chooser itself drops capability-1024 types) opens the BLE search through BleConfigApp
// (app config modules): BLEDeviceConfigActivity; the scan (BLEConfigScanner, BleScanHelper, SingleBleService) lists the
// unbound stand-in BleDevice; "Add" pairs it (BleConfigModel -> BleDeviceManager -> BLELinkPresenter):
// the cloud's activation config, register and active (BleApis), and the device takes its new device
// id and local key. The device is the stand-in BleDevice in range of the BLE library stand-in.
@RunWith(RobolectricTestRunner.class)
public class BlePairingTest {

    /** the app's BLE link layer is process-wide: each test's device is a new one */
    private static int serial;
    private static final String AUTH_KEY = "a1b2c3d4e5f6a7b8";

    private PairingFlow flow;
    private BleDevice device;
    private String uuid;

    @Before
    public void setUp() throws Exception {
        flow = new PairingFlow("bleadd@example.com");
        DeviceCloud.of(flow.cloud).putProduct("p-ble", "1", "bool");
        serial++;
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
        await(() -> device.getDevId() != null && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(search.getString(com.tuya.bleconfig.R.string.bluetooth_on_viewdevices),
                done.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        HomeCloud.Dev dev = flow.cloud.findDev(device.getDevId());
        assertEquals(flow.homeId, dev.gid);
        DeviceCloud.DevState state = DeviceCloud.of(flow.cloud).state(dev.devId);
        assertEquals(uuid, state.uuid);
        assertEquals(state.localKey, device.getLocalKey());
    }

    // a device the cloud did not make is not paired: the cloud gives no activation config, the page
    // says adding failed, and the device stays unbound
    @Test
    public void aDeviceTheCloudDoesNotKnowIsNotPaired() throws Exception {
        Activity search = searchAndAdd();
        String failed = search.getString(com.tuya.bleconfig.R.string.bluetooth_on_failure);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(failed));
        assertEquals(null, device.getDevId());
        assertFalse(device.heard().contains("pair"));
    }

    /** The "bleScan" route, the device in the list, its "Add". */
    private Activity searchAndAdd() throws Exception {
        UrlRouter.execute(UrlRouter.makeBuilder(flow.shell, "bleScan"));
        final Activity search = Screens.follow(flow.shell);
        assertTrue(search instanceof BLEDeviceConfigActivity);
        await(() -> Screens.texts(search).contains("Night light"));
        search.findViewById(com.tuya.bleconfig.R.id.rv_ble_scan).findViewById(com.tuya.bleconfig.R.id.tv_ble_add).performClick();
        return search;
    }
}
