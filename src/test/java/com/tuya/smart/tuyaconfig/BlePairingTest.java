package com.tuya.smart.tuyaconfig;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.tuya.smart.Screens;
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

    private static final String UUID = "q3w5e7r9t1y3u5i7";
    private static final String AUTH_KEY = "a1b2c3d4e5f6a7b8";

    private PairingFlow flow;
    private BleDevice device;

    @Before
    public void setUp() throws Exception {
        flow = new PairingFlow("bleadd@example.com");
        DeviceCloud.of(flow.cloud).putProduct("p-ble", "1", "bool");
        device = new BleDevice("DC:23:4D:00:00:09", "Night light", UUID, "p-ble", AUTH_KEY).dp("1", "bool", false);
        BleAir.add(device);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    @After
    public void tearDown() {
        BleAir.remove(device);
        flow.server.stop();
    }

    @Test
    public void aBluetoothDeviceFoundByTheSearchIsPairedIntoTheHome() throws Exception {
        BleApis.of(flow.server).manufacture(UUID, AUTH_KEY, "p-ble");
        UrlRouter.execute(UrlRouter.makeBuilder(flow.shell, "bleScan"));
        final Activity search = Screens.follow(flow.shell);
        assertTrue(search instanceof BLEDeviceConfigActivity);
        await(() -> Screens.texts(search).contains("Night light"));
        search.findViewById(com.tuya.bleconfig.R.id.rv_ble_scan).findViewById(com.tuya.bleconfig.R.id.tv_ble_add).performClick();
        await(() -> device.getDevId() != null && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(search.getString(com.tuya.bleconfig.R.string.bluetooth_on_viewdevices),
                done.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        HomeCloud.Dev dev = flow.cloud.findDev(device.getDevId());
        assertEquals(flow.homeId, dev.gid);
        DeviceCloud.DevState state = DeviceCloud.of(flow.cloud).state(dev.devId);
        assertEquals(UUID, state.uuid);
        assertEquals(state.localKey, device.getLocalKey());
    }
}
