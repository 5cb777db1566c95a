/*
 * Checks Zigbee gateway and sub-device pairing with a PairingGateway reached over loopback UDP and
 * TCP. setUp picks one UDP port for the class and sets system properties that point the app's LAN
 * host at loopback, with that UDP port and the gateway's TCP port. It then builds the flow and
 * starts the gateway on the UDP port; tearDown closes the gateway, stops the server and clears the
 * properties. Two tests activate the new gateway, either by the gateway scan or from the
 * add-device page's LAN list, and end in chooseRoomAndFinish, which picks a room and checks that
 * room's devices on the cloud. The third test pairs sub-devices through a gateway already in the
 * home.
 */
package com.tuya.smart.tuyaconfig;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.stub.cloud.DeviceCloud;
import com.tuya.smart.stub.device.PairingGateway;
import com.tuya.smart.stub.device.ZigbeeSubDevice;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.AddChildDevActivity;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.DeviceGWChildConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.SmartGatewayActivity;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.DeviceTypeZigbeeActivity;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.NewDeviceGWConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.ScanZigbeeGatewayActivity;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.ZigbeeGatewayListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import unnamed.PageNavigator;

import static com.tuya.smart.tuyaconfig.PairingFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J85, J86: a Zigbee gateway broadcasting on the LAN is found by the gateway scan, which gets a pairing
// token and lists the gateway; "activate" sends it the activation and the token (it was on line
// since the scan heard it), and it joins the cloud under that token. J83: one success page a session,
// listing that session's devices and the home's rooms; a room chosen there gets the devices.
@RunWith(RobolectricTestRunner.class)
public class GatewayPairingTest {

    private PairingFlow flow;
    private PairingGateway gateway;
    private String gatewayName;
    private static int serial;

    /** one port for the class: the app's LAN service keeps the port it started on across the tests */
    private static int udpPort;

    @Before
    public void setUp() throws Exception {
        // The port is picked only on the first setUp: binding loopback to port 0 gets a free port
        // from the system, and its number is kept after the socket closes. Later tests see a
        // non-zero udpPort and skip this step.
        if (udpPort == 0) {
            try (DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
                udpPort = s.getLocalPort();
            }
        }
        System.setProperty("tuya.lan.udp.port", String.valueOf(udpPort));
        System.setProperty("tuya.lan.host", InetAddress.getLoopbackAddress().getHostAddress());
        flow = new PairingFlow("gw@example.com");
        // Fresco's loader reads the app's native library folder, which Robolectric leaves unset
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        // each test's gateway has a name of its own: a success page shows only its session's gateway
        gatewayName = "Hub " + (++serial);
        // serial counts up across tests, so the first test's gateway is "Hub 1" and the next one's
        // is "Hub 2"; the scan list shows the id "gw-new", while the success page shows this name.
        gateway = new PairingGateway(flow.server, "gw-new", "0123456789abcdef", gatewayName, "p-wg");
        // The TCP port is the one the gateway opened, and it is published before the gateway
        // starts on the UDP port.
        System.setProperty("tuya.lan.tcp.port", String.valueOf(gateway.getTcpPort()));
        gateway.start(udpPort);
    }

    @After
    public void tearDown() {
        gateway.close();
        TestCloud.stop(flow.server);
        System.clearProperty("tuya.lan.udp.port");
        System.clearProperty("tuya.lan.host");
        System.clearProperty("tuya.lan.tcp.port");
    }

    @Test
    public void gatewayIsFoundListedAndActivated() throws Exception {
        Activity types = flow.openTypes();
        PairingFlow.click(types, "Gateway");
        final Activity zigbee = Screens.follow(types);
        assertTrue(zigbee instanceof DeviceTypeZigbeeActivity);
        final ListView list = (ListView) zigbee.findViewById(R.id.gateway_config_rl);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        // The first entry of the gateway type list is clicked, after waiting for the adapter to
        // fill.
        list.performItemClick(null, 0, 0);
        Activity tips = Screens.follow(zigbee);
        assertTrue(tips instanceof NewDeviceGWConfigActivity);
        tips.findViewById(R.id.status_light_option).performClick();
        final Activity scan = Screens.follow(tips);
        assertTrue(scan instanceof ScanZigbeeGatewayActivity);

        // Peeking leaves the started intent unconsumed for the next step; each poll moves the
        // looper on by 100 ms so the scan's timers run.
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return shadowOf(scan).peekNextStartedActivity() != null;
            }
        });
        final FragmentActivity gwList = (FragmentActivity) Screens.follow(scan);
        assertTrue(gwList instanceof ZigbeeGatewayListActivity);
        final RecyclerView gateways = (RecyclerView) gwList.findViewById(R.id.recycler_gateway);
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                // Each poll lays the RecyclerView out by hand, since without a layout pass it has
                // no children.
                gateways.measure(0, 0);
                gateways.layout(0, 0, 1000, 2000);
                return gateways.getChildCount() > 0;
            }
        });
        // The row shows the gateway's id, not the name that the success page lists.
        assertEquals("gw-new", ((TextView) gateways.getChildAt(0).findViewById(R.id.tv_gateway_name)).getText().toString());
        gateways.getChildAt(0).findViewById(R.id.tv_gateway_activate).performClick();
        // small steps of the app's clock: the activation's 100 s run out while the LAN exchange runs in real time
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return PairingFlow.fragment(gwList, BindDeviceSuccessFragment.class) != null;
            }
        });
        assertEquals(flow.homeId, flow.cloud.findDev(gateway.getDevId()).gid);
        // one success page for the session: the add-device page it started from shows none
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, PairingFlow.count(gwList, BindDeviceSuccessFragment.class));
        assertEquals(0, PairingFlow.count((FragmentActivity) types, BindDeviceSuccessFragment.class));
        chooseRoomAndFinish(gwList, gateway.getDevId());
    }

    /**
     * The success page lists this session's gateway; "Living room", then "Done": the page closes and
     * the gateway is in that room.
     */
    private void chooseRoomAndFinish(final Activity page, String devId) throws Exception {
        // The rooms must show before the page's texts are read.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Screens.texts(page).contains("Living room");
            }
        });
        // Only texts starting with "Hub " are gateway names, and the list must hold exactly this
        // test's name, so a gateway from an earlier test (say "Hub 1" during the second test) must
        // not show.
        List<String> gateways = new ArrayList<>();
        for (String text : Screens.texts(page)) {
            if (text.startsWith("Hub ")) {
                gateways.add(text);
            }
        }
        assertEquals(Collections.singletonList(gatewayName), gateways);
        PairingFlow.click(page, "Living room");
        page.findViewById(R.id.tv_config_done).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return page.isFinishing();
            }
        });
        // refreshHome reloads the home so the room read below reflects the Done step.
        flow.refreshHome();
        // The home's first room is expected to be "Living room".
        RoomBean room = TuyaHomeSdk.newHomeInstance(flow.homeId).getHomeBean().getRooms().get(0);
        assertEquals("Living room", room.getName());
        List<String> devIds = new ArrayList<>();
        for (DeviceBean dev : room.getDeviceList()) {
            devIds.add(dev.getDevId());
        }
        // That room's devices must be exactly the activated gateway.
        assertEquals(Collections.singletonList(devId), devIds);
    }

    // J85, J83: the add-device page lists the gateway it hears on the LAN ("Gateways on this network");
    // tapping it gets a token and binds it on that page; the success page lists the gateway and the
    // home's rooms
    @Test
    public void gatewayOnTheNetworkIsBoundFromTheAddDevicePage() throws Exception {
        final FragmentActivity types = (FragmentActivity) flow.openTypes();
        // The add-device page lists the gateways it hears on the LAN under their id.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Screens.texts(types).contains("gw-new");
            }
        });
        PairingFlow.click(types, "gw-new");
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return PairingFlow.fragment(types, BindDeviceSuccessFragment.class) != null;
            }
        });
        assertEquals(flow.homeId, flow.cloud.findDev(gateway.getDevId()).gid);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Screens.texts(types).contains("Living room");
            }
        });
        // Binding from this page adds its one success fragment here rather than on a new page.
        assertEquals(1, PairingFlow.count(types, BindDeviceSuccessFragment.class));
        chooseRoomAndFinish(types, gateway.getDevId());
    }

    // J86: from the gateway's page, a Zigbee type and the tips' "next"; the gateway lets devices
    // join, the sub-device near it joins and the success page follows; a second one joining later
    // comes on the same page
    @Test
    public void subDevicesJoinGateway() throws Exception {
        // Gateway "gw-1" is put in the home on the cloud, and refreshHome loads it into the app
        // before its page opens.
        flow.cloud.addDevice(flow.homeId, "gw-1", "Hub", "p-gw");
        flow.refreshHome();
        // The door sensor is created before the pairing starts, so it is there when the gateway
        // lets devices join.
        ZigbeeSubDevice sensor = new ZigbeeSubDevice(flow.server, "gw-1", "Door sensor", "p-mcs");
        // openGateway starts the gateway page from the shell; follow then returns that page.
        new PageNavigator().openGateway(flow.shell, "gw-1");
        final Activity page = Screens.follow(flow.shell);
        assertTrue(page instanceof SmartGatewayActivity);
        page.findViewById(R.id.rl_add_child_dev).performClick();
        final Activity types = Screens.follow(page);
        assertTrue(types instanceof AddChildDevActivity);
        final RecyclerView list = (RecyclerView) types.findViewById(R.id.rv_device_type);
        await(new Callable<Boolean>() {
            public Boolean call() {
                list.measure(0, 0);
                list.layout(0, 0, 1000, 2000);
                return list.getChildCount() > 0;
            }
        });
        // The first Zigbee type is picked, after the list is laid out so it has rows to click.
        list.getChildAt(0).performClick();
        final FragmentActivity config = (FragmentActivity) Screens.follow(types);
        assertTrue(config instanceof DeviceGWChildConfigActivity);
        config.findViewById(R.id.status_light_option).performClick();
        PairingFlow.awaitFragment(config, BindDeviceSuccessFragment.class);
        // meshId "gw-1" on the cloud records that the sensor joined under this gateway.
        assertEquals("gw-1", DeviceCloud.of(flow.cloud).state(sensor.getDevId()).meshId);
        assertEquals(flow.homeId, flow.cloud.findDev(sensor.getDevId()).gid);
        // The smoke sensor is created only after the success page shows, to check that a late join
        // is added to the same page.
        final ZigbeeSubDevice smoke = new ZigbeeSubDevice(flow.server, "gw-1", "Smoke sensor", "p-mcs");
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return Screens.texts(config).containsAll(Arrays.asList("Door sensor", "Smoke sensor"));
            }
        });
        // There is still one success fragment after the second join.
        assertEquals(1, PairingFlow.count(config, BindDeviceSuccessFragment.class));
        assertEquals("gw-1", DeviceCloud.of(flow.cloud).state(smoke.getDevId()).meshId);

        // "Done": the gateway's page, still open, lists the two sub-devices that joined
        config.findViewById(R.id.tv_config_done).performClick();
        // The gateway page stayed open under the config page, so its list is read from the same
        // activity.
        final RecyclerView subDevices = (RecyclerView) page.findViewById(R.id.recycler_added_devs);
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                subDevices.measure(0, 0);
                subDevices.layout(0, 0, 1000, 2000);
                // "2 online" is awaited together with both names: the page counts the two joined
                // sub-devices as online.
                return Screens.texts(page).containsAll(Arrays.asList("Door sensor", "Smoke sensor", "2 online"));
            }
        });
    }
}
