package com.tuya.smart.tuyaconfig;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.stub.cloud.DeviceCloud;
import com.tuya.smart.stub.cloud.PairingApis;
import com.tuya.smart.stub.device.WifiPairingDevice;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.SmartGatewayActivity;
import com.tuya.smart.tuyaconfig.base.adapter.DevTypeAdapter;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceEZFailureFragment;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.tuyaconfig.base.fragment.EZBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.fragment.WifiChooseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import unnamed.PageNavigator;

import static com.tuya.smart.tuyaconfig.PairingFlow.await;
import static com.tuya.smart.tuyaconfig.PairingFlow.awaitFragment;
import static com.tuya.smart.tuyaconfig.PairingFlow.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

// J6 (addDevice, smart_gateway), J76-J78, J83, J84, J87: device pairing from the app shell against
// the cloud stand-in; the device's side is WifiPairingDevice
@RunWith(RobolectricTestRunner.class)
public class PairingTest {

    private PairingFlow flow;

    @Before
    public void setUp() throws Exception {
        flow = new PairingFlow("pair@example.com");
    }

    @After
    public void tearDown() {
        TestCloud.stop(flow.server);
    }

    // J6, J76: "addDevice" opens the type chooser with the cloud's catalogue
    @Test
    public void addDeviceOpensTypeChooser() throws Exception {
        Activity types = flow.openTypes();
        assertTrue(Screens.texts(types).contains("Light"));
    }

    // J77: a Wi-Fi type, then the phone's network and its password, gets a pairing token
    @Test
    public void wifiCredentialsGetToken() throws Exception {
        FragmentActivity config = flow.enterWifi("wifi-pass");
        assertNotNull(PairingApis.of(flow.server).lastToken(flow.homeId));
        assertNotNull(fragment(config, EZBindDeviceFragment.class));
    }

    // J78, J83: a device in EZ mode hears the network and token the app broadcasts, registers with
    // the token, the success page follows and the device is in the home, its panel fetched
    @Test
    public void ezDeviceReachesSuccessPage() throws Exception {
        WifiPairingDevice device = new WifiPairingDevice(flow.server, "Home", "wifi-pass", "Desk socket", "p-1").ezMode();
        final FragmentActivity config = flow.enterWifi("wifi-pass");
        awaitFragment(config, BindDeviceSuccessFragment.class);
        assertEquals(flow.homeId, flow.cloud.findDev(device.getDevId()).gid);
        // its panel is fetched in the background
        await(() -> new java.io.File(config.getFilesDir(), "panels/rn/p-1_1.0/index.android.bundle").isFile());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Screens.texts(config).contains("Desk socket");
            }
        });
        // the next pairing's Wi-Fi page fills in the password that paired
        FragmentActivity next = flow.openEzPage();
        next.findViewById(R.id.tv_add_next).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return fragment(next, WifiChooseFragment.class) != null
                        && "Home".equals(((TextView) next.findViewById(R.id.tv_wifi_ssid)).getText().toString());
            }
        });
        assertEquals("wifi-pass", ((EditText) next.findViewById(R.id.et_wifi_pass)).getText().toString());
    }

    // J84: a wrong Wi-Fi password keeps the device off the network; the timeout shows the failure
    // page, whose retry goes back to the tips; the right password then pairs the device
    @Test
    public void wrongPasswordTimesOutThenRetryPairs() throws Exception {
        WifiPairingDevice device = new WifiPairingDevice(flow.server, "Home", "wifi-pass", "Desk socket", "p-1").ezMode();
        final FragmentActivity config = flow.enterWifi("wrong-pass");
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
                return fragment(config, BindDeviceEZFailureFragment.class) != null;
            }
        });
        assertEquals(null, device.getDevId());
        config.findViewById(R.id.tv_try_add).performClick();
        PairingFlow.enterPassword(config, "wifi-pass");
        awaitFragment(config, BindDeviceSuccessFragment.class);
        assertEquals(flow.homeId, flow.cloud.findDev(device.getDevId()).gid);
    }

    // the Zigbee type page's lists: a row handed back for another type shows that type
    @Test
    public void aReusedTypeRowShowsItsNewType() throws Exception {
        // Fresco's loader reads the app's native library folder, which Robolectric leaves unset
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        Activity types = flow.openTypes();
        PairingFlow.click(types, "Gateway");
        Activity zigbee = Screens.follow(types);
        final ListView gateways = (ListView) zigbee.findViewById(R.id.gateway_config_rl);
        final ListView subDevices = (ListView) zigbee.findViewById(R.id.rv_device_type);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return gateways.getAdapter().getCount() > 0 && subDevices.getAdapter().getCount() > 0;
            }
        });
        DevTypeAdapter adapter = (DevTypeAdapter) gateways.getAdapter();
        adapter.setData(Arrays.asList((DeviceTypeBeanWrapper) adapter.getItem(0),
                (DeviceTypeBeanWrapper) subDevices.getAdapter().getItem(0)));
        View first = adapter.getView(0, null, gateways);
        adapter.getView(1, null, gateways);
        adapter.getView(1, first, gateways);
        assertEquals("Door sensor", ((TextView) first.findViewById(R.id.tv_device_type)).getText().toString());
    }

    // J6, J87: "smart_gateway" shows the gateway's sub-devices
    @Test
    public void gatewayShowsSubDevices() throws Exception {
        flow.cloud.addDevice(flow.homeId, "gw-1", "Hub", "p-gw");
        flow.cloud.addDevice(flow.homeId, "sub-1", "Door sensor", "p-sub");
        DeviceCloud.of(flow.cloud).state("sub-1").meshId = "gw-1";
        flow.refreshHome();
        new PageNavigator().openGateway(flow.shell, "gw-1");
        final Activity gateway = Screens.follow(flow.shell);
        assertTrue(gateway instanceof SmartGatewayActivity);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Screens.texts(gateway).contains("Door sensor");
            }
        });
    }
}
