/*
 * Drives mesh Wi-Fi gateway pairing from the add-device search to the home tab under Robolectric.
 * setUp builds a MeshFixture, puts a MeshGatewayNode built with the network "HomeWifi" and
 * password "wifi-pass" into BleAir, and makes the phone's Wi-Fi report that network. Both tests go
 * through enterWifi, which launches the app shell, searches and adds one device, waits until the
 * chooser shows the phone's SSID, then types a password and taps next. The success test checks the
 * mesh name, cloud home, mesh id, node id and the home tab, while the refusal test sends another
 * password and expects the failed status and no device id. The shell activity stays in a field so
 * the success test can read the home tab after pairing closes.
 */
package com.tuya.smart.bluemesh;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.Screens;
import com.tuya.smart.stub.cloud.DeviceCloud;
import com.tuya.smart.stub.cloud.HomeCloud;
import com.tuya.smart.stub.device.BleAir;
import com.tuya.smart.stub.device.MeshGatewayNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.tuya.smart.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J90: a factory-new mesh Wi-Fi gateway (vendor id ending in 08) found by the add-device page's mesh
// search and added from the Bluetooth search goes to the Wi-Fi chooser of mesh pairing; its Wi-Fi activator
// (MeshBindDevicePresenter -> getTuyaBlueMeshConfig().newWifiActivator) puts it on the home's mesh and
// sends it the Wi-Fi name, password and a pairing token over the mesh link; it joins the cloud under
// that token as that node of the home's mesh, and the page lists it with "Done", which brings it to the
// open home tab
@RunWith(RobolectricTestRunner.class)
public class MeshWifiGatewayTest {

    /**
     * Built fresh for every test and stopped in tearDown, so no server or mesh state carries over
     * between tests.
     */
    private MeshFixture fixture;
    private MeshGatewayNode gateway;
    private Activity shell;

    @Before
    public void setUp() {
        fixture = new MeshFixture("gateway@example.com");
        // The node is given the network and password it accepts; the refusal test sends
        // "wrong-pass" instead.
        gateway = new MeshGatewayNode(fixture.server, "DC:23:4D:00:02:01", "HomeWifi", "wifi-pass", "meshgw");
        BleAir.add(gateway);
        MeshFixture.phoneReadyToScan();
        // The connection info must report "HomeWifi", because enterWifi waits until the chooser's
        // SSID field shows exactly that text; 2412 MHz places the connection in the 2.4 GHz band.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeWifi");
        shadowOf(info).setFrequency(2412);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void gatewayJoinsTheMeshAndTheCloudWithTheTokenTheAppSent() throws Exception {
        final Activity pairing = enterWifi("wifi-pass");
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll moves the main looper 100 ms forward so posted and delayed UI updates
                // run; without it the finish button would never be shown.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return pairing.findViewById(R.id.tv_mesh_finish).isShown();
            }
        });
        // The gateway must now carry the home's mesh: its mesh name equals the fixture mesh's
        // code.
        assertEquals(fixture.mesh.code, gateway.getMeshName());
        HomeCloud.Dev joined = fixture.cloud.findDev(gateway.getDevId());
        assertEquals(fixture.homeId, joined.gid);
        assertTrue(Screens.texts(pairing).contains(joined.name));
        assertEquals("Added 1", ((TextView) pairing.findViewById(R.id.tv_mesh_tip)).getText().toString());
        DeviceCloud.DevState state = DeviceCloud.of(fixture.cloud).state(gateway.getDevId());
        assertEquals(fixture.mesh.meshId, state.meshId);
        // The cloud keeps the node id as the mesh address in lowercase hex padded to two digits:
        // address 1 gives "01", address 26 gives "1a".
        assertEquals(String.format("%02x", gateway.getMeshAddress()), state.nodeId);

        // "Done" closes the page and the open home tab lists the gateway
        pairing.findViewById(R.id.tv_mesh_finish).performClick();
        assertTrue(pairing.isFinishing());
        // shell was launched in enterWifi and stays under the pairing page, so it is the page that
        // must now list the gateway.
        await(() -> Screens.texts(shell).contains(joined.name));
    }

    // the gateway can't join the Wi-Fi it was given: it says so over the mesh, the page shows the
    // failure and the gateway stays off the cloud
    @Test
    public void gatewayRefusesAWifiItCannotJoin() throws Exception {
        final Activity pairing = enterWifi("wrong-pass");
        final String failed = pairing.getString(R.string.ty_ez_status_failed);
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return Screens.texts(pairing).contains(failed);
            }
        });
        // A null device id means the gateway never registered with the cloud.
        assertNull(gateway.getDevId());
    }

    /** The gateway from the mesh search to mesh pairing's Wi-Fi chooser, with the phone's network and the password. */
    private Activity enterWifi(String password) throws Exception {
        // Kept in the field so the success test can read the home tab after pairing finishes.
        shell = Screens.launch();
        final Activity pairing = fixture.searchAndAdd(shell, 1);
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                View ssid = pairing.findViewById(R.id.tv_wifi_ssid);
                // The null check covers polls that run before the chooser's layout exists.
                return ssid != null && "HomeWifi".equals(((TextView) ssid).getText().toString());
            }
        });
        ((EditText) pairing.findViewById(R.id.et_wifi_pass)).setText(password);
        pairing.findViewById(R.id.tv_wifi_next).performClick();
        return pairing;
    }
}
