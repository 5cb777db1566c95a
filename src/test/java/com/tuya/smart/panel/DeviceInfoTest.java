/*
 * Opens a device's information page and its network-check page from the device's "more" page, and
 * checks what they show. setUp first points the app at a broker URL and at LAN ports and host
 * through system properties, before DetailsFixture builds the account. It then fills the device's
 * cloud state with an IP, a MAC, an SSID and a signal, and shows the home page. Each test follows
 * the activity started from the "more" page and polls its visible texts, because the pages fill in
 * asynchronously. tearDown clears every property that setUp or a test set, so values cannot carry
 * over to the next test.
 */
package com.tuya.smart.panel;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.tuya.smart.DetailsFixture;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.activity.NetworkCheckActivity;
import com.tuya.smart.stub.cloud.DeviceCloud;
import com.tuya.smart.stub.device.LanDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// J36, J37: a device's information page and its network check, opened from its "more" page,
// against the cloud stand-in
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private DetailsFixture fx;
    /**
     * The home page is shown once in setUp and reused by every test to reach the device's "more"
     * page.
     */
    private Activity home;
    /** the loopback port the app's LAN service (started at login) hears device broadcasts on */
    private static int udpPort;

    @Rule
    public TestName test = new TestName();

    @Before
    public void setUp() throws Exception {
        // the network check pings the host of the broker the account was given at login
        System.setProperty("tuya.mqtt.url", test.getMethodName().contains("Unresolved")
                ? "tcp://no-such-broker.invalid:1883" : "tcp://localhost:1883");
        // The free port is found once per JVM and kept in the static field, so every later test
        // and the app agree on the same value.
        if (udpPort == 0) {
            // Binding port 0 lets the system pick a free loopback port; try-with-resources closes
            // the socket at once, so the port is left for the app's LAN service to bind.
            try (DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
                udpPort = s.getLocalPort();
            }
        }
        // Set before the fixture is built, together with the loopback host, so the LAN service
        // hears on this port and address.
        System.setProperty("tuya.lan.udp.port", String.valueOf(udpPort));
        System.setProperty("tuya.lan.host", InetAddress.getLoopbackAddress().getHostAddress());
        fx = new DetailsFixture("info@example.com", "plug-1", "Plug", "p-plug");
        DeviceCloud.DevState state = fx.devices.state("plug-1");
        // These cloud state values are the ones the information page is expected to list.
        state.ip = "127.0.0.23";
        state.mac = "aa:bb:cc:00:11:22";
        state.ssid = "HomeNet";
        state.signal = -60;
        home = fx.showHomePage("Plug");
    }

    @After
    public void tearDown() {
        System.clearProperty("tuya.mqtt.url");
        System.clearProperty("tuya.lan.udp.port");
        System.clearProperty("tuya.lan.host");
        // tuya.lan.tcp.port is set only by the LAN test, but it is always cleared; clearing a
        // property that is absent does nothing.
        System.clearProperty("tuya.lan.tcp.port");
        TestCloud.stop(fx.server);
    }

    // J36: the page lists what the cloud knows of the device; a tap copies a value
    @Test
    public void infoPageShowsTheDeviceNetworkDetails() throws Exception {
        Activity more = DetailsFixture.morePage(home, "plug-1", "Plug");
        DetailsFixture.tapRow(more, "Device information");
        final Activity page = Screens.follow(more);
        assertTrue(page instanceof DevInfoActivity);
        // Waiting on the IP first means the cloud's answer has reached the page before the other
        // rows are checked.
        DetailsFixture.await(() -> Screens.texts(page).contains("127.0.0.23"));
        List<String> texts = Screens.texts(page);
        assertTrue(texts.contains("plug-1"));
        assertTrue(texts.contains("HomeNet"));
        assertTrue(texts.contains("80"));
        assertTrue(texts.contains("aa:bb:cc:00:11:22"));
        ((android.view.ViewGroup) page.findViewById(R.id.dev_info_list)).getChildAt(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("plug-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // only the values the cloud knows get a row
    @Test
    public void unknownValuesGetNoRow() throws Exception {
        // With no IP in the cloud state, the page is awaited on the SSID row instead, and the "IP
        // address" label must not appear anywhere.
        fx.devices.state("plug-1").ip = null;
        Activity more = DetailsFixture.morePage(home, "plug-1", "Plug");
        DetailsFixture.tapRow(more, "Device information");
        final Activity page = Screens.follow(more);
        DetailsFixture.await(() -> Screens.texts(page).contains("HomeNet"));
        assertFalse(Screens.texts(page).contains("IP address"));
    }

    // J37: a device the phone cannot see on the LAN, with the broker's host answering the ping,
    // ends in "not near the device" and offers a new check
    @Test
    public void networkCheckOfADeviceOffTheLanWithTheBrokerReachable() throws Exception {
        // No device broadcasts on the LAN in this test, and the broker host is localhost because
        // the method name lacks "Unresolved".
        Activity page = checkNetwork();
        assertTrue(Screens.texts(page).contains("Your phone is not near the device"));
        assertFalse(Screens.texts(page).contains("Network error"));
        // Only one problem row is left in the list, and the check-again button is shown.
        assertEquals(1, ((android.view.ViewGroup) page.findViewById(R.id.network_check_list)).getChildCount());
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.btn_check_again).getVisibility());
    }

    // a broker host name that does not resolve is a network error
    @Test
    public void networkCheckWithTheBrokerHostUnresolvedReportsANetworkError() throws Exception {
        // The method name contains "Unresolved", so setUp pointed the broker URL at a host under
        // the reserved .invalid domain, which cannot resolve.
        Activity page = checkNetwork();
        assertTrue(Screens.texts(page).contains("Network error"));
    }

    // J37: a device heard on the LAN during the check passes the LAN stage, and the check goes on to
    // the signal and latency stages instead of ending in "not near the device"
    @Test
    public void networkCheckOfADeviceHeardOnTheLanGoesOnToSignalAndLatency() throws Exception {
        // The LAN device takes the local key the cloud holds for plug-1, and its TCP port is
        // handed to the app before the check page opens.
        LanDevice plug = new LanDevice("plug-1", fx.devices.state("plug-1").localKey, "3.3", null);
        System.setProperty("tuya.lan.tcp.port", String.valueOf(plug.getTcpPort()));
        Activity more = DetailsFixture.morePage(home, "plug-1", "Plug");
        DetailsFixture.tapRow(more, "Check device network");
        final Activity page = Screens.follow(more);
        // Broadcasts start only once the page shows its checking text, that is after the check has
        // begun.
        DetailsFixture.await(() -> Screens.texts(page).contains(page.getString(R.string.panel_network_checking)));
        // the check starts hearing the LAN on its own thread, so the device says it a few times
        for (int i = 0; i < 5; i++) {
            plug.broadcast(udpPort, 1, 0);
            Thread.sleep(100);
        }
        DetailsFixture.await(() -> page.findViewById(R.id.btn_check_again).getVisibility() == android.view.View.VISIBLE);
        // The device is closed only after the check has finished, so it stays reachable through
        // the signal and latency stages.
        plug.close();
        assertFalse(Screens.texts(page).contains("Your phone is not near the device"));
        // the LAN row is dropped once passed: the signal and latency rows remain
        assertEquals(2, ((android.view.ViewGroup) page.findViewById(R.id.network_check_list)).getChildCount());
    }

    /**
     * Shared by the tests that expect the check to end in "Problems found". It asserts the page
     * type and returns once that text shows.
     */
    private Activity checkNetwork() throws Exception {
        Activity more = DetailsFixture.morePage(home, "plug-1", "Plug");
        DetailsFixture.tapRow(more, "Check device network");
        final Activity page = Screens.follow(more);
        assertTrue(page instanceof NetworkCheckActivity);
        DetailsFixture.await(() -> Screens.texts(page).contains("Problems found"));
        return page;
    }
}
