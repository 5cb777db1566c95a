package com.tuya.smart.ble;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.homepage.HomeTabGetter;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.DeviceCloud;
import com.tuya.smart.stub.cloud.HomeCloud;
import com.tuya.smart.stub.device.BleAir;
import com.tuya.smart.stub.device.BleDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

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

    @Before
    public void setUp() throws Exception {
        server = TestCloud.start();
        cloud = HomeCloud.of(server);
        TestCloud.logInWithHome(server, "ble@example.com", "abc123");
        final HomeBean[] homes = new HomeBean[1];
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            public void onSuccess(List<HomeBean> list) {
                homes[0] = list.get(0);
            }

            public void onError(String code, String msg) {
            }
        });
        await(() -> homes[0] != null);
        HomeBean home = homes[0];
        DeviceCloud.of(cloud).putProduct("p-ble", "1", "bool", "2", "value");
        cloud.addDevice(home.getHomeId(), "bdev1", "Desk lamp", "p-ble").dps.put("1", false);
        DeviceCloud.DevState state = DeviceCloud.of(cloud).state("bdev1");
        state.uuid = "u7kq2m4n8p1r3s5t";
        state.bluetooth = true;
        state.online = false;
        device = BleDevice.bound("DC:23:4D:00:00:01", "TY", state.uuid, "p-ble", "bdev1", state.localKey)
                .dp("1", "bool", false).dp("2", "value", 30);
        BleAir.add(device);
        final String[] added = new String[1];
        TuyaHomeSdk.newRoomInstance(home.getRooms().get(0).getRoomId()).addDevice("bdev1", new IResultCallback() {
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
        BleAir.remove(device);
        server.stop();
    }

    @Test
    public void switchGoesToTheBleDeviceAndItsReportComesBack() throws Exception {
        Activity host = showHomePage();
        await(device::isConnected);
        Button toggle = findButton(host.getWindow().getDecorView(), "Switch");
        await(() -> Screens.texts(host).contains("Off"));
        toggle.performClick();
        await(() -> Boolean.TRUE.equals(device.getDps().get("1")));
        await(() -> Screens.texts(host).contains("On"));
        await(() -> Boolean.TRUE.equals(cloud.findDev("bdev1").dps.get("1")));
        // a press on the device itself reaches the list
        device.changeDp("1", false);
        await(() -> !Screens.texts(host).contains("On"));
        assertEquals(30, device.getDps().get("2"));
    }

    private Activity showHomePage() throws Exception {
        final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment page = new HomeTabGetter().getTabFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        await(() -> Screens.texts(host).contains("Desk lamp"));
        return host;
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = findButton(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
