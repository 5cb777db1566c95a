/*
 * Robolectric tests that drive a single-BLE device end to end. setUp starts the cloud through
 * TestCloud and logs in with a home. It registers a product and a device record in DeviceCloud,
 * marked Bluetooth and offline, and builds a matching BleDevice with the same uuid, devId and
 * local key. It then puts the device in BleAir range and adds it to the home's first room.
 * tearDown takes the device out of range and ends the test. Each test opens the home page, waits
 * for the GATT connection, then checks what reaches the device, the screen and the cloud.
 */
package com.tuya.smart.ble;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.tuya.smart.DetailsFixture;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.stub.cloud.CloudServer;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import unnamed.BleDeviceHelper;

import static com.tuya.smart.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// J132: a bound single-BLE device on the home list. The list's Bluetooth operator (CachedDeviceOperator
// -> SingleBleService -> BleTuyaDevice) finds it offline, scans (BleDeviceManager, BLEScanner), logs in
// over GATT (BLELinkPresenter) with its local key; the switch goes to the device as an encrypted dp
// frame, and its report comes back to the list and to the cloud. The device is the stand-in BleDevice
// put in range of the BLE library stand-in.
@RunWith(RobolectricTestRunner.class)
public class BleControlTest {

    private CloudServer server;
    private HomeCloud cloud;
    private BleDevice device;
    /** the app's BLE link layer is process-wide: each test's device is a new one */
    private static int serial;
    private String devId;

    @Before
    public void setUp() throws Exception {
        server = TestCloud.start();
        cloud = HomeCloud.of(server);
        TestCloud.logInWithHome(server, "ble@example.com", "abc123");
        final HomeBean[] homes = new HomeBean[1];
        // The home just created by logInWithHome is the list's element 0. onError leaves homes[0]
        // null, so the await below times out.
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            public void onSuccess(List<HomeBean> list) {
                homes[0] = list.get(0);
            }

            public void onError(String code, String msg) {
            }
        });
        await(() -> homes[0] != null);
        HomeBean home = homes[0];
        // The product declares dp "1" as bool and dp "2" as value, the same ids and types the
        // BleDevice is built with below.
        DeviceCloud.of(cloud).putProduct("p-ble", "1", "bool", "2", "value");
        serial++;
        devId = "bdev" + serial;
        // The cloud record starts with dp 1 false, the same as the device's own dp 1, so the list
        // first shows "Off".
        cloud.addDevice(home.getHomeId(), devId, "Desk lamp", "p-ble").dps.put("1", false);
        DeviceCloud.DevState state = DeviceCloud.of(cloud).state(devId);
        // The serial in the uuid gives each test's device its own identity, matching the
        // process-wide link layer noted above.
        state.uuid = "u7kq2m4n8p1r3s5" + serial;
        state.bluetooth = true;
        // Offline in the cloud, so the connection has to come from the app's own scan and login.
        state.online = false;
        state.ability = 5;
        // The device takes its local key from the cloud record, so the key the app receives from
        // the cloud is the one the device checks at login.
        device = BleDevice.bound("DC:23:4D:00:00:0" + serial, "TY", state.uuid, "p-ble", devId, state.localKey)
                .dp("1", "bool", false).dp("2", "value", 30);
        BleAir.add(device);
        final String[] added = new String[1];
        // Puts the device into the home's first room through the SDK; setUp fails unless the
        // answer is "ok".
        TuyaHomeSdk.newRoomInstance(home.getRooms().get(0).getRoomId()).addDevice(devId, new IResultCallback() {
            public void onSuccess() {
                added[0] = "ok";
            }

            public void onError(String code, String msg) {
                added[0] = code;
            }
        });
        await(() -> added[0] != null);
        assertEquals("ok", added[0]);
        // the phone's Bluetooth is on and the app may use the location (which BLE scans need)
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // The device leaves range first; then TestCloud.stop drains calls in flight and destroys
        // the pages.
        BleAir.remove(device);
        TestCloud.stop(server);
    }

    @Test
    public void switchGoesToTheBleDeviceAndItsReportComesBack() throws Exception {
        Activity host = showHomePage();
        await(device::isConnected);
        // The button is found by its text in the page's decor view.
        Button toggle = Screens.button(host.getWindow().getDecorView(), "Switch");
        // Waiting for "Off" before the click proves the list showed the starting state, so a later
        // "On" can only come from the switch.
        await(() -> Screens.texts(host).contains("Off"));
        toggle.performClick();
        // Each effect has its own wait: first the device's dp 1, then the list text, then the
        // cloud record.
        await(() -> Boolean.TRUE.equals(device.getDps().get("1")));
        await(() -> Screens.texts(host).contains("On"));
        await(() -> Boolean.TRUE.equals(cloud.findDev(devId).dps.get("1")));
        // a press on the device itself reaches the list
        device.changeDp("1", false);
        await(() -> !Screens.texts(host).contains("On"));
        // dp 2 was never sent, so it still holds the 30 the device was built with.
        assertEquals(30, device.getDps().get("2"));
    }

    // the dps go out only when they fit the device's schema (SchemaValidator): a value above the
    // schema's maximum is refused before it reaches the device, one within it is set
    @Test
    public void aValueOutsideTheSchemaNeverReachesTheDevice() throws Exception {
        showHomePage();
        await(device::isConnected);
        // Takes the ITuyaDevice straight from BleDeviceHelper, so the UI is not involved.
        ITuyaDevice ble = new BleDeviceHelper().getBleDevice(devId);
        final String[] outcome = new String[2];
        // Both values are published back to back, and slots 0 and 1 keep their outcomes apart. The
        // wait needs both answers.
        ble.publishDps("{\"2\":150}", callback(outcome, 0));
        ble.publishDps("{\"2\":60}", callback(outcome, 1));
        await(() -> outcome[0] != null && outcome[1] != null);
        // 150 is refused with the code "11002", while 60 succeeds and ends up stored on the
        // device.
        assertEquals("11002", outcome[0]);
        assertEquals("ok", outcome[1]);
        assertEquals(60, device.getDps().get("2"));
        // Exactly one "dp " entry in what the device heard shows the refused 150 produced no frame
        // at all.
        assertEquals(1, device.heard().stream().filter(h -> h.startsWith("dp ")).count());
    }

    /**
     * Writes "ok", or the error code, into slot i of the shared array.
     */
    private static IResultCallback callback(final String[] outcome, final int i) {
        return new IResultCallback() {
            public void onSuccess() {
                outcome[i] = "ok";
            }

            public void onError(String code, String msg) {
                outcome[i] = code;
            }
        };
    }

    // J101: the device's "more" page offers the new firmware (s.m.upgrade.info); the app downloads it
    // and sends it to the device in 16-byte packets (OtaUpgradeModel); the device restarts on the new
    // version, and once the app has reconnected it tells the cloud the version the device reports
    @Test
    public void firmwareUpgradeChangesTheDeviceVersion() throws Exception {
        // The device's record holds firmware "1.0" with "1.1" offered, so the check below finds an
        // upgrade.
        DeviceCloud.of(cloud).putFirmware(devId, 0, "1.0", "1.1");
        Activity host = showHomePage();
        await(device::isConnected);
        Activity page = DetailsFixture.morePage(host, devId, "Desk lamp");
        DetailsFixture.tapRow(page, "Check for firmware update");
        // The button text comes from the app's own resources, so the comparison follows whatever
        // text the build uses.
        String upgradeNow = page.getString(com.syteno.stencil.R.string.firmware_upgrade_now);
        // Waits until the latest dialog is a showing AlertDialog whose positive button reads that
        // text. Any earlier dialog is passed over.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE) != null
                && upgradeNow.contentEquals(((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).getText()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Completes only once the device has taken the image and reports the new version.
        await(() -> "1.1".equals(device.getVersion()));
        // all 216 bytes of the image, in 14 packets of 16 (the last padded)
        assertTrue(device.heard().contains("ota end 14"));
        // firmwares entry 0 of the cloud record gets currentVersion "1.1" only when the app
        // reports the reconnected device's version.
        await(() -> "1.1".equals(DeviceCloud.of(cloud).state(devId).firmwares.get(0).currentVersion));
    }

    private Activity showHomePage() throws Exception {
        // Returns once "Desk lamp" is on the list, that is, once the home page has loaded the
        // device.
        final Activity host = Screens.homePage();
        await(() -> Screens.texts(host).contains("Desk lamp"));
        return host;
    }

}
