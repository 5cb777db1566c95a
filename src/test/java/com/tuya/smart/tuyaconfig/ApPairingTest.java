package com.tuya.smart.tuyaconfig;

import android.support.v4.app.FragmentActivity;

import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.stub.device.WifiPairingDevice;
import com.tuya.smart.tuyaconfig.base.activity.DeviceApConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;
import com.tuya.smart.tuyaconfig.base.fragment.ApWifiTipFragment;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;

import static com.tuya.smart.tuyaconfig.PairingFlow.awaitFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// J79: AP (hotspot) pairing: the app sends the Wi-Fi name, password and token over UDP to the
// device's hotspot (a WifiPairingDevice on loopback), which then joins the cloud with the token
@RunWith(RobolectricTestRunner.class)
public class ApPairingTest {

    private PairingFlow flow;
    private WifiPairingDevice device;

    @Before
    public void setUp() throws Exception {
        flow = new PairingFlow("ap@example.com");
        device = new WifiPairingDevice(flow.server, "Home", "wifi-pass", "Heater", "p-4");
        System.setProperty("tuya.ap.host", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("tuya.ap.port", String.valueOf(device.apMode()));
        System.setProperty("tuya.ap.local.port", "0");
    }

    @After
    public void tearDown() {
        device.powerOff();
        TestCloud.stop(flow.server);
        System.clearProperty("tuya.ap.host");
        System.clearProperty("tuya.ap.port");
        System.clearProperty("tuya.ap.local.port");
    }

    @Test
    public void apDeviceReachesSuccessPage() throws Exception {
        DeviceEzConfigActivity ez = (DeviceEzConfigActivity) flow.openEzPage();
        ez.changeToOtherMode();
        FragmentActivity ap = (FragmentActivity) Screens.follow(ez);
        assertTrue(ap instanceof DeviceApConfigActivity);
        PairingFlow.enterPassword(ap, "wifi-pass");
        awaitFragment(ap, ApWifiTipFragment.class);
        ap.findViewById(R.id.tv_ap_connected).performClick();
        awaitFragment(ap, BindDeviceSuccessFragment.class);
        assertEquals(flow.homeId, flow.cloud.findDev(device.getDevId()).gid);
    }
}
