/*
 * Drives the app under Robolectric to check device control: the home list's switch and quick
 * functions reach a device over the LAN or over MQTT, and fall back to the cloud when links drop;
 * tapping devices, gateways and groups opens the expected panel routes. Class setup reserves
 * loopback ports, starts a mosquitto broker and publishes the ports as system properties once.
 * Each test then gets a fresh cloud server, a logged-in user with one home and "dev-1" in its
 * first room, and a route table whose panel targets go to Panels. LAN and MQTT devices are created
 * on demand and closed in tearDown, so tests share only the broker and the static route maps.
 */
package com.tuya.smart.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.StorageUtil;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.Mosquitto;
import com.tuya.smart.R;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.homepage.family.operate.BoolDpOperateBean;
import com.tuya.smart.homepage.family.operate.EnumDpOperateBean;
import com.tuya.smart.homepage.family.operate.ValueDpOperateBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.tuya.smart.panel.RnHost;
import com.tuya.smart.panel.alarm.activity.GroupAlarmActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.reactnative.manager.TYRCTPanelManager;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.stub.cloud.AppVersionApis;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.DeviceCloud;
import com.tuya.smart.stub.cloud.HomeCloud;
import com.tuya.smart.stub.cloud.TimerApis;
import com.tuya.smart.stub.device.LanDevice;
import com.tuya.smart.stub.device.MqttDevice;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.SmartGatewayActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import unnamed.BaseRouter;
import unnamed.ModuleAppManager;

import static com.tuya.smart.common.Outcome.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J24/J25 over the LAN and MQTT, J26/J87/J93 opening devices, gateways and groups from the home list:
// the app's DevicePlugin (app config services) connects MQTT to a mosquitto broker started on a free
// loopback port and starts the LAN service after login; the stand-in devices (stubs: LanDevice,
// MqttDevice) keep the dps the app sends and report them back; panel routes are recorded (Panels).
@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest {

    /**
     * Id of the lamp used in the cloud, the room, the LAN and MQTT devices and every dps
     * assertion.
     */
    private static final String DEV = "dev-1";
    /**
     * Shared by all tests; the dropped-links test destroys it and assigns a new process on the
     * same port, so stopBroker always destroys whichever process is current.
     */
    private static Process broker;
    /**
     * Both ports are chosen once per class; the UDP one is where the app listens for LAN
     * broadcasts, and devices broadcast to it.
     */
    private static int brokerPort;
    private static int udpPort;

    private CloudServer server;
    private HomeCloud cloud;
    /**
     * Cloud-side state of DEV; its localKey is handed to LanDevice and MqttDevice so they can read
     * the commands the app sends with the key it got from the cloud.
     */
    private DeviceCloud.DevState state;
    /**
     * Set in setUp from the first home the SDK lists; group and detail helpers address this home.
     */
    private long homeId;
    /**
     * Null unless the test brought a device online; tearDown closes only the ones that are set.
     */
    private LanDevice lanDevice;
    private MqttDevice mqttDevice;

    @BeforeClass
    public static void startBroker() throws Exception {
        // Binding to port 0 makes the OS pick free ports; their numbers are read and the sockets
        // released at the end of the try, so the broker and the app's LAN service can bind them.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             DatagramSocket d = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            brokerPort = s.getLocalPort();
            udpPort = d.getLocalPort();
        }
        broker = Mosquitto.start(brokerPort);
        // The properties are set before any test logs in, because the plugin connects MQTT and
        // starts the LAN service after login and reads these addresses then.
        System.setProperty(TuyaSmartNetWork.MQTT_URL_PROPERTY, "tcp://127.0.0.1:" + brokerPort);
        System.setProperty("tuya.lan.udp.port", String.valueOf(udpPort));
        System.setProperty("tuya.lan.host", "127.0.0.1");
    }

    @AfterClass
    public static void stopBroker() {
        // Destroys the process held now, which may be the one the dropped-links test restarted.
        broker.destroy();
    }

    @Before
    public void setUp() throws Exception {
        // A new server per test, so cloud homes, devices, groups and timers never carry over
        // between tests.
        server = TestCloud.start();
        cloud = HomeCloud.of(server);
        state = DeviceCloud.of(cloud).state(DEV);
        // Registers product p-1 with dp ids and types in pairs: dp 1 bool, dp 2 value, dp 3 enum;
        // the quick functions test relies on all three.
        DeviceCloud.of(cloud).putProduct("p-1", "1", "bool", "2", "value", "3", "enum");
        // Clears the user, the home relation cache and the family manager left by an earlier test,
        // so the home list query below sees only this login's home.
        UserManager.getInstance().removeUser();
        TuyaHomeRelationCacheManager.getInstance().clear();
        FamilyManager.getInstance().onDestroy();
        TestCloud.logInWithHome(server, "home@example.com", "abc123");
        // Outcome bridges the SDK's asynchronous callback; await blocks until ok or fail is
        // called.
        final Outcome<HomeBean> home0 = new Outcome<>();
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            public void onSuccess(List<HomeBean> homes) {
                home0.ok(homes.get(0));
            }

            public void onError(String code, String msg) {
                home0.fail(code);
            }
        });
        HomeBean home = home0.await().value;
        homeId = home.getHomeId();
        // The lamp is created in the cloud with dp 1 off, then added to the home's first room
        // through the SDK, so the home list shows "Lamp" and "Off".
        cloud.addDevice(home.getHomeId(), DEV, "Lamp", "p-1").dps.put("1", false);
        Outcome<Boolean> added = new Outcome<>();
        TuyaHomeSdk.newRoomInstance(home.getRooms().get(0).getRoomId()).addDevice(DEV, result(added));
        added.await();
        // Done last, so Panels.opened starts empty for every test and the panel targets point at
        // Panels.
        recordPanelRoutes();
    }

    @After
    public void tearDown() {
        if (lanDevice != null) {
            lanDevice.close();
        }
        if (mqttDevice != null) {
            mqttDevice.close();
        }
        // Undoes the plugin's login work so the next test's login starts it afresh.
        ServiceLocator.getService(DevicePlugin.class).onLogout();
        TestCloud.stop(server);
    }

    /**
     * Brings up a LAN device with the cloud's local key and dp 1 off, and returns only once the
     * app has opened a TCP connection to it.
     */
    private void lanDeviceOnline() throws Exception {
        lanDevice = new LanDevice(DEV, state.localKey, "3.3", dps("1", false));
        // Set before the broadcast, so the connection the app makes after hearing it dials this
        // device's port.
        System.setProperty("tuya.lan.tcp.port", String.valueOf(lanDevice.getTcpPort()));
        lanDevice.broadcast(udpPort, 1, 0);
        // connectedClients counts the app's links to the device; more than zero means commands can
        // now go over the LAN.
        await(() -> lanDevice.connectedClients() > 0);
    }

    /**
     * Waits for the app's own MQTT connection first, then lets the device join the same broker
     * with the cloud's local key.
     */
    private void mqttDeviceOnline() throws Exception {
        await(() -> MqttConnection.getInstance().isConnected());
        mqttDevice = new MqttDevice("tcp://127.0.0.1:" + brokerPort, DEV, state.localKey, dps("1", false));
    }

    // J24 over the LAN: the switch goes to the device on the LAN (not the cloud) and the list shows its report
    @Test
    public void switchOverLanChangesTheDeviceAndTheListShowsItsReport() throws Exception {
        lanDeviceOnline();
        Activity host = showHomePage();
        assertTrue(Screens.texts(host).contains("Off"));
        Screens.button(host.getWindow().getDecorView(), "Switch").performClick();
        await(() -> Boolean.TRUE.equals(lanDevice.getDps().get("1")));
        await(() -> Screens.texts(host).contains("On"));
        // dp 1 still off in the cloud shows that the switch went to the device directly, not
        // through the cloud.
        assertEquals(Boolean.FALSE, cloud.findDev(DEV).dps.get("1"));
        // The SDK's device cache took the device's report.
        assertEquals(Boolean.TRUE, TuyaHomeSdk.getDataInstance().getDeviceBean(DEV).getDps().get("1"));
        // A change made on the device side is reported back, and the list must drop "On" without
        // any tap.
        lanDevice.changeDp("1", false);
        await(() -> !Screens.texts(host).contains("On"));
    }

    // J24 over MQTT: with no LAN link the switch is published to the broker, the device answers there;
    // the connection ends with the user's session
    @Test
    public void switchOverMqttChangesTheDeviceAndTheListShowsItsReport() throws Exception {
        mqttDeviceOnline();
        Activity host = showHomePage();
        assertTrue(Screens.texts(host).contains("Off"));
        Screens.button(host.getWindow().getDecorView(), "Switch").performClick();
        await(() -> Boolean.TRUE.equals(mqttDevice.getDps().get("1")));
        await(() -> Screens.texts(host).contains("On"));
        assertEquals(Boolean.FALSE, cloud.findDev(DEV).dps.get("1"));
        mqttDevice.changeDp("1", false);
        await(() -> !Screens.texts(host).contains("On"));
        // logging out ends the MQTT connection
        final Outcome<Boolean> out = new Outcome<>();
        com.syteno.stencil.utils.LoginHelper.logoutServer(new com.tuya.smart.android.user.api.ILogoutCallback() {
            public void onSuccess() {
                out.ok(true);
            }

            public void onError(String code, String msg) {
                out.fail(code);
            }
        });
        out.await();
        // Once the user logs out, the MQTT connection is closed.
        assertTrue(!MqttConnection.getInstance().isConnected());
    }

    // J25: the home list's quick functions: under the lamp's "Functions", its bool, enum and value
    // dps each operate the device on the LAN, with their types: a tap switches the bool, the enum's
    // dialog sends the value tapped, the value's dialog the level dragged to, shown with the unit of
    // the product's schema. While the lamp is off only its switch operates
    @Test
    public void quickFunctionsOperateBoolEnumAndValueDps() throws Exception {
        // Extra dps are put in the cloud before the home page loads, so the list's functions show
        // dp 2 at 10 and dp 3 at "low".
        cloud.findDev(DEV).dps.putAll(dps("2", 10, "3", "low"));
        // Gives dp 2 the unit "%", which is why the level shows as "10 %" and later "30 %".
        com.tuya.smart.stub.cloud.DetailsApis.of(cloud).putUnit("p-1", "2", "%");
        lanDeviceOnline();
        Activity host = showHomePage();
        Screens.button(host.getWindow().getDecorView(), "Functions").performClick();
        await(() -> Screens.texts(host).containsAll(Arrays.asList("Switch 1", "Level 2", "10 %", "Mode 3")));
        // While dp 1 is off, tapping a non-switch function only toasts "Not opened" and sends
        // nothing.
        Screens.tap(host, "Mode 3");
        assertEquals("Not opened", ShadowToast.getTextOfLatestToast());
        Screens.tap(host, "Switch 1");
        await(() -> Boolean.TRUE.equals(lanDevice.getDps().get("1")) && Screens.texts(host).contains("On"));

        Screens.tap(host, "Mode 3");
        // Picks "mid" in the enum's dialog; the device must then hold "mid" in dp 3.
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "mid", false);
        await(() -> "mid".equals(lanDevice.getDps().get("3")));

        Screens.tap(host, "Level 2");
        android.widget.SeekBar level = ShadowDialog.getLatestDialog().findViewById(R.id.sb_value_choose);
        // The listener is called directly with progress 30 and then stop tracking, which is when
        // the dialog sends the level; dragging is not simulated.
        shadowOf(level).getOnSeekBarChangeListener().onProgressChanged(level, 30, true);
        shadowOf(level).getOnSeekBarChangeListener().onStopTrackingTouch(level);
        await(() -> Integer.valueOf(30).equals(lanDevice.getDps().get("2")) && Screens.texts(host).contains("30 %"));
        // None of the three operations reached the cloud.
        assertEquals(Boolean.FALSE, cloud.findDev(DEV).dps.get("1"));
    }

    // LanHardwareService: a device that can't read the command (another local key) answers with an
    // error, which the local and auto modes report; the local mode fails when the device is offline
    @Test
    public void localModeReportsTheDevicesRefusalAndAnOfflineDevice() throws Exception {
        // Built like lanDeviceOnline, but the device gets its own key string instead of
        // state.localKey.
        lanDevice = new LanDevice(DEV, "0000000000000000", "3.3", dps("1", false));
        System.setProperty("tuya.lan.tcp.port", String.valueOf(lanDevice.getTcpPort()));
        lanDevice.broadcast(udpPort, 1, 0);
        await(() -> lanDevice.connectedClients() > 0);
        homeDetail();
        // Both local and auto publishes come back with the device's error code "1" rather than
        // "ok".
        assertEquals("1", publish("{\"1\":true}", TYDevicePublishModeEnum.TYDevicePublishModeLocal));
        assertEquals("1", publish("{\"1\":true}", TYDevicePublishModeEnum.TYDevicePublishModeAuto));
        // The device could not read the command, so its dp 1 stays off.
        assertEquals(Boolean.FALSE, lanDevice.getDps().get("1"));
        lanDevice.close();
        // Polled, because the app notices the closed link only after a while; until then a local
        // publish may still answer differently.
        await(() -> GatewayManager.ERROR_OFFLINE.equals(publish("{\"1\":true}", TYDevicePublishModeEnum.TYDevicePublishModeLocal)));
        assertEquals(Boolean.FALSE, cloud.findDev(DEV).dps.get("1"));
    }

    // dropped links: with the LAN link gone the switch goes over MQTT; with the broker gone it goes to
    // the cloud; the MQTT client reconnects by itself when the broker is back
    @Test
    public void droppedLinksFallBackToMqttThenToTheCloud() throws Exception {
        // Both links are up; the LAN must be preferred, so the MQTT device gets no command for the
        // first tap.
        lanDeviceOnline();
        mqttDeviceOnline();
        Activity host = showHomePage();
        Button toggle = Screens.button(host.getWindow().getDecorView(), "Switch");
        toggle.performClick();
        await(() -> Screens.texts(host).contains("On"));
        assertEquals(Boolean.TRUE, lanDevice.getDps().get("1"));
        assertEquals(null, mqttDevice.nextCommand(200));

        // A one-element array lets the anonymous listener set the flag that the test thread polls.
        final boolean[] offline = new boolean[1];
        ServiceLocator.getService(DevicePlugin.class).getHardwareManager().registerTuyaHardwareOnlineStatusListener(new GwSearchCallback() {
            public void onGwListFound(List<HgwBean> list) {
            }

            public void onGwStatusChanged(HgwBean gw, boolean online) {
                offline[0] = !online;
            }
        });
        lanDevice.close();
        // The second tap must wait until the hardware manager reports the device offline;
        // otherwise it would still go to the LAN.
        await(() -> offline[0]);
        toggle.performClick();
        await(() -> !Screens.texts(host).contains("On"));
        assertEquals(Boolean.FALSE, mqttDevice.getDps().get("1"));

        // waitFor makes sure the process is gone before polling for the app's disconnection.
        broker.destroy();
        broker.waitFor();
        await(() -> !MqttConnection.getInstance().isConnected());
        toggle.performClick();
        // With neither LAN nor MQTT, the switch reaches the cloud's dps.
        await(() -> Boolean.TRUE.equals(cloud.findDev(DEV).dps.get("1")));
        await(() -> Screens.texts(host).contains("On"));
        // Restarted on the same port so the client can reconnect to the URL it already has, and
        // later tests find a running broker.
        broker = Mosquitto.start(brokerPort);
        await(() -> MqttConnection.getInstance().isConnected());
    }

    // J26: tapping a device on the home list runs its click chain: its RN panel is fetched from the
    // cloud, then the "panel_rn" route opens with the device and the panel's directory; an H5
    // product's page is fetched and opens the "panel_h5" route. A panel version the cloud no longer
    // has (the list is older than the cloud) says why and opens nothing until the list is refreshed.
    @Test
    public void tappingADeviceOpensItsPanelRoute() throws Exception {
        // Re-registers p-1 with only dp 1; the Product returned is changed below to steer what the
        // panel fetch finds.
        DeviceCloud.Product product = DeviceCloud.of(cloud).putProduct("p-1", "1", "bool");
        Activity host = showHomePage();
        // The ui is set after the home list loaded, so the list's device still lacks it and the
        // first tap toasts instead of opening.
        product.ui = "p1_1.1";
        tap(host, "Lamp");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This device has no panel to download", ShadowToast.getTextOfLatestToast());
        assertTrue(Panels.opened.isEmpty());

        // Refreshing the home detail gives the device the new ui, so the next tap downloads the RN
        // panel and routes to it.
        homeDetail();
        tap(host, "Lamp");
        awaitOpened(1);
        assertEquals("panel_rn", Panels.opened.get(0)[0]);
        android.os.Bundle extras = (android.os.Bundle) Panels.opened.get(0)[1];
        assertEquals(DEV, extras.getString("devId"));
        assertTrue(extras.getString("uiPath").endsWith("panels/rn/p1_1.1"));
        // The RN panel was unpacked into uiPath before the route opened.
        assertTrue(new File(extras.getString("uiPath"), "index.android.bundle").isFile());

        // Same panel id, now typed H5; refreshed again so the tap fetches a page instead.
        product.uiType = "H5";
        homeDetail();
        tap(host, "Lamp");
        awaitOpened(2);
        assertEquals("panel_h5", Panels.opened.get(1)[0]);
        File page = new File(StorageUtil.getTuyaDeletableCacheDirectory(), "h5/p1_1.1/index.html");
        assertTrue(page.isFile());
        assertEquals("file://" + page.getPath(), ((android.os.Bundle) Panels.opened.get(1)[1]).getString("Uri"));
    }

    /** Runs the app's clock until the panel routes opened reach the count (a fetched panel opens after the loading dialog's animation). */
    private static void awaitOpened(int count) throws Exception {
        await(() -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return Panels.opened.size() >= count;
        });
    }

    // J100: a device on a protocol older than 2.2 stops the click chain at the upgrade check: no
    // panel, the app's update check answers (the latest version, then a newer one on offer); once
    // on 2.2 its panel opens
    @Test
    public void anOldProtocolDeviceOpensNoPanel() throws Exception {
        DeviceCloud.of(cloud).putProduct("p-1", "1", "bool");
        // Protocol 2.1 is below 2.2, so the tap stops at the upgrade check.
        DeviceCloud.of(cloud).state(DEV).pv = "2.1";
        Activity host = showHomePage();
        tap(host, "Lamp");
        await(() -> "You have the latest version".equals(ShadowToast.getTextOfLatestToast()));
        // With a newer app version published, the second tap shows an update dialog instead of the
        // "latest version" toast.
        AppVersionApis.of(server).publish("99.0", "http://127.0.0.1/app-99.0.apk", "Faster panels");
        tap(host, "Lamp");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Version 99.0 is available"));
        assertTrue(Panels.opened.isEmpty());
        // On 2.2, after a refresh, the click chain reaches the RN route.
        DeviceCloud.of(cloud).state(DEV).pv = "2.2";
        homeDetail();
        tap(host, "Lamp");
        awaitOpened(1);
        assertEquals("panel_rn", Panels.opened.get(0)[0]);
    }

    // J26/J87: tapping a Zigbee gateway opens its page; tapping a sub-device there opens the
    // sub-device's panel through the home list's click chain
    @Test
    public void tappingAGatewaysSubDeviceOpensItsPanel() throws Exception {
        // The gateway product's category is set to "wg"; with it, tapping "Hub" opens
        // SmartGatewayActivity below.
        DeviceCloud.of(cloud).putProduct("p-gw", "1", "bool").category = "wg";
        DeviceCloud.Product sub = DeviceCloud.of(cloud).putProduct("p-sub", "1", "bool");
        cloud.addDevice(homeId, "gw-1", "Hub", "p-gw");
        cloud.addDevice(homeId, "sub-1", "Door sensor", "p-sub");
        // meshId links sub-1 to gw-1, so the sub-device is listed on the gateway's page.
        DeviceCloud.of(cloud).state("sub-1").meshId = "gw-1";
        Outcome<Boolean> added = new Outcome<>();
        // Only the gateway is put in the room; the sub-device is reached through the gateway page.
        TuyaHomeSdk.newRoomInstance(homeDetail().getRooms().get(0).getRoomId()).addDevice("gw-1", result(added));
        added.await();
        Activity host = showHomePage();
        await(() -> Screens.texts(host).contains("Hub"));
        tap(host, "Hub");
        Activity gateway = Screens.follow(host);
        assertTrue(gateway instanceof SmartGatewayActivity);
        await(() -> Screens.texts(gateway).contains("Door sensor"));
        View item = findText(gateway.getWindow().getDecorView(), "Door sensor");
        // The text view itself has no click listener, so the loop climbs to the nearest clickable
        // ancestor, the list item.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        awaitOpened(1);
        assertEquals("panel_rn", Panels.opened.get(0)[0]);
        assertEquals("sub-1", ((android.os.Bundle) Panels.opened.get(0)[1]).getString("devId"));

        // the gateway page's menu opens the gateway's "more" page ("panelAction")
        ((SmartGatewayActivity) gateway).getToolBar().getMenu().performIdentifierAction(R.id.action_gateway_more, 0);
        Activity more = Screens.follow(gateway);
        assertTrue(more instanceof PanelMoreActivity);
        assertTrue(Screens.texts(more).contains("Hub"));
    }

    // J93: tapping a group on the home list runs the group's click chain with the device made of the
    // group (its panel and home list settings from its product): an RN product's group opens its
    // panel page for the group, an H5 one its page; the group row's switch switches the group in the
    // cloud; a product with a native panel stops with a tip
    @Test
    public void tappingAGroupOpensItsPanelAndItsSwitchSwitchesIt() throws Exception {
        DeviceCloud.Product product = DeviceCloud.of(cloud).putProduct("p-1", "1", "bool");
        long groupId = groupOfTheLamp("All lamps");
        Activity host = showHomePage();
        await(() -> Screens.texts(host).contains("All lamps"));
        // groupPanel switches "panel_rn" to the real route, so this RN open starts a real page and
        // is not recorded in Panels.opened.
        Object devInfo = groupPanel(host, "All lamps").devInfo;
        assertEquals("All lamps", RnHost.get(devInfo, "name"));
        assertEquals(String.valueOf(groupId), RnHost.get(devInfo, "groupId"));

        // Two parents up from the title is the group's row, so the "Switch" found is the group's,
        // not the lamp's.
        View row = (View) Screens.find(host, "All lamps").getParent().getParent();
        Screens.button(row, "Switch").performClick();
        await(() -> Boolean.TRUE.equals(DeviceCloud.of(cloud).findGroup(groupId).dps.get("1")));

        product.uiType = "H5";
        homeDetail();
        tap(host, "All lamps");
        // Only one recorded open is expected, because the earlier RN open went to the real page.
        awaitOpened(1);
        assertEquals("panel_h5", Panels.opened.get(0)[0]);

        product.uiType = "NA";
        homeDetail();
        tap(host, "All lamps");
        assertEquals("native panel,version not support.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The native-panel tap toasts and records nothing, so the count stays at one.
        assertEquals(1, Panels.opened.size());
    }

    // J94, J98: the group's panel (as its JS calls it) opens the group's more page, where a blank
    // name is refused and a new one renames the group on the page, in the cloud and on the home
    // list, and the group's timers, where a timer of the dp (its values from the product's schema)
    // is kept for the group
    @Test
    public void aGroupPanelRenamesTheGroupAndKeepsItsTimer() throws Exception {
        long groupId = groupOfTheLamp("All lamps");
        Activity host = showHomePage();
        await(() -> Screens.texts(host).contains("All lamps"));
        GroupPanel panel = groupPanel(host, "All lamps");
        panel.manager.showDeviceMenu();
        Activity more = Screens.follow(panel.page);
        assertTrue(more instanceof PanelMoreActivity);
        com.tuya.smart.DetailsFixture.tapRow(more, "Group name");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.EditText name = dialog.findViewById(R.id.et_name);
        // A blank name is refused: the dialog stays open and the cloud keeps the old name.
        name.setText("  ");
        dialog.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        assertEquals("All lamps", DeviceCloud.of(cloud).findGroup(groupId).name);
        name.setText("Hall lamps");
        // The clock is moved on a second before the second confirm is pressed.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        dialog.findViewById(R.id.tv_confirm).performClick();
        await(() -> Screens.texts(more).contains("Hall lamps"));
        assertEquals("Hall lamps", DeviceCloud.of(cloud).findGroup(groupId).name);
        await(() -> Screens.texts(host).contains("Hall lamps"));

        panel.manager.gotoDeviceAlarm("1");
        Activity timers = Screens.follow(panel.page);
        assertTrue(timers instanceof GroupAlarmActivity);
        shadowOf(timers).clickMenuItem(R.id.action_add);
        Activity setting = Screens.follow(timers);
        ((android.widget.TimePicker) setting.findViewById(R.id.tp_alarm_time)).setHour(19);
        ((android.widget.TimePicker) setting.findViewById(R.id.tp_alarm_time)).setMinute(45);
        ((android.widget.TextView) ((android.widget.LinearLayout) setting.findViewById(R.id.ll_alarm_dps)).getChildAt(0)).performClick();
        // Picks the item at position 1 of dp 1's value list; the timer saved below holds dp 1
        // false, shown as "Switch 1: Off".
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        shadowOf(setting).clickMenuItem(R.id.action_done);
        // The timer must be stored against the group id; the first argument is passed as null.
        await(() -> TimerApis.of(server).timersOf(null, groupId).size() == 1);
        TimerApis.Timer timer = TimerApis.of(server).timersOf(null, groupId).get(0);
        assertEquals("19:45 {\"1\":false}", timer.time + " " + timer.dps.toJSONString());
        await(() -> Screens.texts(timers).stream().anyMatch(t -> t.contains("Switch 1: Off")));
    }

    // J93: a group whose devices are all gone offers to dismiss it or manage its devices; "Manage
    // devices" opens the group's device list ("group")
    @Test
    public void aGroupWithNoDevicesOpensItsDeviceList() throws Exception {
        long groupId = groupOfTheLamp("Porch lamps");
        // Emptying the group in the cloud before the home page loads makes the tap offer
        // dismissing or managing it.
        DeviceCloud.of(cloud).findGroup(groupId).devIds.clear();
        Activity host = showHomePage();
        await(() -> Screens.texts(host).contains("Porch lamps"));
        tap(host, "Porch lamps");
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Manage devices", false);
        Activity page = Screens.follow(host);
        assertTrue(page instanceof GroupDeviceListActivity);
        assertEquals(groupId, page.getIntent().getLongExtra("extra_group_id", 0));
    }

    // ---- helpers ----

    /** The RN panel page that the tap on the group opens (its panel fetched), its start's devInfo and its panel module. */
    private static GroupPanel groupPanel(Activity host, String name) throws Exception {
        // Must run before the tap, so the RN route opens TYRCTSmartPanelActivity; it stays real
        // until the next setUp.
        realPanelRoute();
        tap(host, name);
        GroupPanel panel = new GroupPanel();
        panel.page = Screens.awaitPanel(host);
        assertTrue(panel.page instanceof TYRCTSmartPanelActivity);
        RnHost rn = RnHost.of((TYRCTSmartPanelActivity) panel.page);
        // devInfo is read from the initialProps of the last "runApplication" event the page sent
        // to its RN host.
        panel.devInfo = RnHost.get(RnHost.get(rn.lastEvent("runApplication").data, "initialProps"), "devInfo");
        panel.manager = rn.module(TYRCTPanelManager.class);
        return panel;
    }

    /**
     * Holds what groupPanel gathers: the panel page, its devInfo and its TYRCTPanelManager module.
     */
    private static final class GroupPanel {
        Activity page;
        Object devInfo;
        TYRCTPanelManager manager;
    }

    /** A group of the lamp under the name, made through the SDK and put in the home's first room. */
    private long groupOfTheLamp(String name) throws Exception {
        Outcome<Long> created = new Outcome<>();
        // The group is created for product p-1 with the lamp as its only device; its id comes back
        // through Outcome.data.
        TuyaHomeSdk.newHomeInstance(homeId).createGroup("p-1", name, Collections.singletonList(DEV), Outcome.data(created));
        long groupId = created.await().value;
        Outcome<Boolean> added = new Outcome<>();
        // Adding it to the first room is what makes it show on the home list.
        TuyaHomeSdk.newRoomInstance(homeDetail().getRooms().get(0).getRoomId()).addGroup(groupId, result(added));
        added.await();
        return groupId;
    }

    /**
     * Builds a map from alternating keys and values; for example dps("2", 10, "3", "low") gives
     * {2=10, 3=low}. A key that is not a String fails the cast, and an odd count runs past the end
     * of the array.
     */
    private static Map<String, Object> dps(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Fetches the home detail so the SDK's cached devices and groups pick up cloud changes; tests
     * call it after changing a product or device state and before the tap that must see the
     * change.
     */
    private HomeBean homeDetail() throws Exception {
        final Outcome<HomeBean> out = new Outcome<>();
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean bean) {
                out.ok(bean);
            }

            public void onError(String code, String msg) {
                out.fail(code);
            }
        });
        return out.await().value;
    }

    /** "ok" or the error code of a publish through the SDK's device instance */
    private String publish(String dps, TYDevicePublishModeEnum mode) throws Exception {
        Outcome<Boolean> out = new Outcome<>();
        TuyaHomeSdk.newDeviceInstance(DEV).publishDps(dps, mode, result(out));
        // The same Outcome is read twice: a null error code gives "ok", otherwise the code is
        // returned.
        return out.await().errorCode == null ? "ok" : out.errorCode;
    }

    /** Records the panel routes opened (their screens come with the panels' work). */
    public static class Panels extends BaseRouter {
        /**
         * A copy-on-write list, since routes can be added from app threads while the test thread
         * polls size and reads entries.
         */
        static final List<Object[]> opened = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Override
        public void route(android.content.Context context, String target, android.os.Bundle bundle, int requestCode) {
            // Only records the target and bundle; no screen is started.
            opened.add(new Object[]{target, bundle});
        }
    }

    private static void recordPanelRoutes() throws Exception {
        // Map.put returns the module that held the target before; putIfAbsent keeps the first one
        // seen, so the real module is remembered even though later setUps find Panels already in
        // place.
        for (String target : new String[]{"panel_rn", "panel_h5", "camera_panel"}) {
            REAL_ROUTES.putIfAbsent(target, routes().put(target, Panels.class.getName()));
        }
        Panels.opened.clear();
    }

    /**
     * Filled once per class load with the real module of each panel target, read back by
     * realPanelRoute.
     */
    private static final Map<String, String> REAL_ROUTES = new HashMap<>();

    /** RN panels open their page (the program's own "panel_rn" router) instead of being recorded. */
    private static void realPanelRoute() throws Exception {
        // Restores the real module for "panel_rn" only; the next setUp puts Panels back.
        routes().put("panel_rn", REAL_ROUTES.get("panel_rn"));
    }

    /** The router module of each route target, as ModuleAppManager keeps it. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> routes() throws Exception {
        // Reads the private targetToApp map of the ModuleAppManager singleton by reflection;
        // writing to it changes live routing for the whole app.
        java.lang.reflect.Field targets = ModuleAppManager.class.getDeclaredField("targetToApp");
        targets.setAccessible(true);
        return (Map<String, String>) targets.get(ModuleAppManager.getInstance());
    }

    /** Taps the home list item whose title is the text. */
    private static void tap(Activity host, String title) {
        // A null result fails with the title as the message.
        android.widget.TextView view = findText(host.getWindow().getDecorView(), title);
        assertNotNull(title, view);
        ((View) view.getParent()).performClick();
        // Runs the work the click posted to the main looper before returning.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the string, in child
     * order, or null when none matches; contentEquals compares the characters, so styled text also
     * matches.
     */
    private static android.widget.TextView findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return (android.widget.TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Activity showHomePage() throws Exception {
        // Returns only once the lamp is listed, so tests can tap and read rows straight away.
        final Activity host = Screens.homePage();
        await(() -> Screens.texts(host).contains("Lamp"));
        return host;
    }


    /**
     * Polls for up to ten seconds of wall time, idling the main looper and sleeping 10 ms between
     * checks so posted UI work and network callbacks can land; it fails with "timed out" after
     * that. A condition that is already true returns at once, without idling.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
