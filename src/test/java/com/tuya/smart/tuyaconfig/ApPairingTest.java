/*
 * Checks hotspot (AP) pairing against a WifiPairingDevice reached over loopback. setUp builds the
 * pairing flow and the device, then sets system properties giving the loopback host, the device's
 * AP port and a local port of 0. tearDown powers the device off, stops the server and clears those
 * properties so they do not reach other tests. Both tests reach the AP Wi-Fi chooser by different
 * routes, type the password, and finish in connectToHotspot. That helper waits for the hotspot
 * tips, confirms the phone joined and waits for the success page, after which the device's home on
 * the cloud is checked.
 */
package com.tuya.smart.tuyaconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.syteno.stencil.component.webview.jsbridge.PluginManager;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.stub.cloud.PairingApis;
import com.tuya.smart.stub.device.WifiPairingDevice;
import com.tuya.smart.tuyaconfig.base.activity.ConfigDeviceWebViewActivity;
import com.tuya.smart.tuyaconfig.base.activity.ConfigHelpActivity;
import com.tuya.smart.tuyaconfig.base.fragment.ApWifiTipFragment;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceEZFailureFragment;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.tuyaconfig.base.fragment.WifiChooseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import unnamed.ConfigMode;

import static com.tuya.smart.tuyaconfig.PairingFlow.await;
import static com.tuya.smart.tuyaconfig.PairingFlow.awaitFragment;
import static com.tuya.smart.tuyaconfig.PairingFlow.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J79: AP (hotspot) pairing from the EZ page's "AP mode" (DeviceConfigPresenter.changeConfigType): the
// AP Wi-Fi chooser, the hotspot tips, then the app sends the Wi-Fi name, password and token over UDP to
// the device's hotspot (a WifiPairingDevice on loopback), which then joins the cloud with the token;
// J84: the EZ failure page's help switches to AP mode the same way
@RunWith(RobolectricTestRunner.class)
public class ApPairingTest {

    private PairingFlow flow;
    private WifiPairingDevice device;

    @Before
    public void setUp() throws Exception {
        flow = new PairingFlow("ap@example.com");
        // The Wi-Fi name and password given to the device are the ones the tests type on the
        // chooser.
        device = new WifiPairingDevice(flow.server, "Home", "wifi-pass", "Heater", "p-4");
        System.setProperty("tuya.ap.host", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("tuya.ap.port", String.valueOf(device.apMode()));
        // Port 0 lets the system pick a free local port for the app's side of the exchange.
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

    // the AP chooser asks about a password with a space (a tip of the AP mode, which the page shows
    // once it is in that mode); with the password the device joins the home
    @Test
    public void apModeFromTheEzPagePairsTheDevice() throws Exception {
        FragmentActivity ez = flow.openEzPage();
        shadowOf(ez).clickMenuItem(R.id.action_ap_mode);
        PairingFlow.typePassword(ez, "wifi pass");
        // The looper is idled so the dialog posted by the password check is showing before it is
        // read.
        ShadowLooper.idleMainLooper();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ez.getString(R.string.ty_add_network_blank), shadowOf(tip).getMessage().toString());
        tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative answer keeps the chooser open, so the hotspot tips must not have been added
        // yet.
        assertNull(fragment(ez, ApWifiTipFragment.class));
        PairingFlow.typePassword(ez, "wifi-pass");
        connectToHotspot(ez);
        assertEquals(flow.homeId, flow.cloud.findDev(device.getDevId()).gid);
    }

    // the device blinks slowly, so EZ pairing fails; the quick-blink help's web page switches to the
    // hotspot mode through its bridge, and the AP pairing that follows adds the device
    @Test
    public void theEzHelpPagesSwitchPairsInApMode() throws Exception {
        String ezHelp = flow.server.putPage("ez-help", "<html><body>Quick blink</body></html>");
        PairingApis.of(flow.server).setHelpPages(ezHelp, flow.server.putPage("ap-help", "<html></html>"));
        final FragmentActivity config = flow.enterWifi("wifi-pass");
        // Unlike the EZ session tests' devices, this one is never put into ezMode(), so the EZ
        // attempt must fail; each poll moves the main looper's clock on by 10 s so the attempt's
        // timeout can pass.
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
                return fragment(config, BindDeviceEZFailureFragment.class) != null;
            }
        });
        config.findViewById(R.id.tv_add_device_help).performClick();
        Activity help = Screens.follow(config);
        assertTrue(help instanceof ConfigHelpActivity);
        help.findViewById(R.id.tv_ez_help).performClick();
        ConfigDeviceWebViewActivity page = (ConfigDeviceWebViewActivity) Screens.follow(help);
        // Opening the web page from the help page closes the help page.
        assertTrue(help.isFinishing());
        assertEquals(ezHelp, shadowOf(page.getWebView()).getLastLoadedUrl());
        // This calls the bridge method the help page's script would call, with an empty JSON
        // object as its argument.
        PluginManager.call(page.getWebView(), "TYSmartConfig", "pushActivatorAPModeView", "{}", "1");
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                WifiChooseFragment chooser = fragment(config, WifiChooseFragment.class);
                // Any chooser is not enough: its config_type argument must equal ConfigMode.AP's
                // value, which shows that the bridge call switched the mode.
                return chooser != null && chooser.getArguments().getInt("config_type") == ConfigMode.AP.getValue();
            }
        });
        // The help web page has closed by the time the AP chooser shows.
        assertTrue(page.isFinishing());
        PairingFlow.typePassword(config, "wifi-pass");
        connectToHotspot(config);
        assertEquals(flow.homeId, flow.cloud.findDev(device.getDevId()).gid);
    }

    /** The hotspot tips: the phone joined the device's hotspot; the success page follows. */
    private static void connectToHotspot(FragmentActivity config) throws Exception {
        awaitFragment(config, ApWifiTipFragment.class);
        config.findViewById(R.id.tv_ap_connected).performClick();
        awaitFragment(config, BindDeviceSuccessFragment.class);
    }
}
