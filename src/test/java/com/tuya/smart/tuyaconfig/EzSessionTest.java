/*
 * Checks EZ pairing sessions: each test creates WifiPairingDevices switched to ezMode, enters the
 * Wi-Fi password through the PairingFlow, waits for the success fragment and checks the devices on
 * the cloud; tearDown stops the flow's server.
 */
package com.tuya.smart.tuyaconfig;

import android.support.v4.app.FragmentActivity;

import com.tuya.smart.TestCloud;
import com.tuya.smart.stub.device.WifiPairingDevice;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.tuya.smart.tuyaconfig.PairingFlow.awaitFragment;
import static com.tuya.smart.tuyaconfig.PairingFlow.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

// J78, J80: EZ sessions with an open network and with several devices coming up at once (the EZ page
// pairs them through newMultiActivator; MultiEZConifgActivity is a page nothing opens)
@RunWith(RobolectricTestRunner.class)
public class EzSessionTest {

    private PairingFlow flow;

    @Before
    public void setUp() throws Exception {
        flow = new PairingFlow("ez@example.com");
    }

    @After
    public void tearDown() {
        TestCloud.stop(flow.server);
    }

    // an empty password is confirmed on the page and sent as such; the open network's device joins
    @Test
    public void emptyPasswordPairsOnOpenNetwork() throws Exception {
        // The device's empty password matches the empty one typed below, as on an open network.
        WifiPairingDevice device = new WifiPairingDevice(flow.server, "Home", "", "Lamp", "p-2").ezMode();
        FragmentActivity config = flow.enterWifi("");
        awaitFragment(config, BindDeviceSuccessFragment.class);
        assertEquals(flow.homeId, flow.cloud.findDev(device.getDevId()).gid);
    }

    // two devices found in one session lead to one success page
    @Test
    public void twoDevicesOneSuccessPage() throws Exception {
        WifiPairingDevice one = new WifiPairingDevice(flow.server, "Home", "wifi-pass", "Lamp", "p-2").ezMode();
        WifiPairingDevice two = new WifiPairingDevice(flow.server, "Home", "wifi-pass", "Fan", "p-3").ezMode();
        FragmentActivity config = flow.enterWifi("wifi-pass");
        awaitFragment(config, BindDeviceSuccessFragment.class);
        // Idling 5 s more gives a late second result the chance to add another success page, so
        // the count of one below is meaningful.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNotNull(flow.cloud.findDev(one.getDevId()));
        assertNotNull(flow.cloud.findDev(two.getDevId()));
        // Both devices are on the cloud, yet exactly one success fragment was added.
        assertEquals(1, count(config, BindDeviceSuccessFragment.class));
    }
}
