package com.tuya.smart.common;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.manager.FamilyManager;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.homepage.family.operate.BoolDpOperateBean;
import com.tuya.smart.homepage.family.operate.EnumDpOperateBean;
import com.tuya.smart.homepage.family.operate.ValueDpOperateBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.homepage.HomeTabGetter;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.DeviceCloud;
import com.tuya.smart.stub.cloud.HomeCloud;
import com.tuya.smart.stub.device.LanDevice;
import com.tuya.smart.stub.device.MqttDevice;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.tuya.smart.common.Outcome.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

// J24/J25 over the LAN and MQTT: the app's DevicePlugin (app config services) connects MQTT to a
// mosquitto broker started on a free loopback port and starts the LAN service after login; the
// stand-in devices (stubs: LanDevice, MqttDevice) keep the dps the app sends and report them back.
@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest {

    private static final String DEV = "dev-1";
    private static Process broker;
    private static int brokerPort;
    private static int udpPort;

    private CloudServer server;
    private HomeCloud cloud;
    private DeviceCloud.DevState state;
    private long homeId;
    private LanDevice lanDevice;
    private MqttDevice mqttDevice;

    @BeforeClass
    public static void startBroker() throws Exception {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             DatagramSocket d = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            brokerPort = s.getLocalPort();
            udpPort = d.getLocalPort();
        }
        startBrokerProcess();
        System.setProperty(TuyaSmartNetWork.MQTT_URL_PROPERTY, "tcp://127.0.0.1:" + brokerPort);
        System.setProperty("tuya.lan.udp.port", String.valueOf(udpPort));
        System.setProperty("tuya.lan.host", "127.0.0.1");
    }

    /** Debian's mosquitto with a small generated config: anonymous clients on loopback only. */
    private static void startBrokerProcess() throws Exception {
        File conf = File.createTempFile("mosquitto", ".conf");
        conf.deleteOnExit();
        Files.write(conf.toPath(), ("listener " + brokerPort + " 127.0.0.1\nallow_anonymous true\n")
                .getBytes(StandardCharsets.UTF_8));
        String exe = new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto";
        broker = new ProcessBuilder(exe, "-c", conf.getPath()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", brokerPort)) {
                return;
            } catch (java.io.IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    @AfterClass
    public static void stopBroker() {
        broker.destroy();
    }

    @Before
    public void setUp() throws Exception {
        server = TestCloud.start();
        cloud = HomeCloud.of(server);
        state = DeviceCloud.of(cloud).state(DEV);
        DeviceCloud.of(cloud).putProduct("p-1", "1", "bool", "2", "value", "3", "enum");
        UserManager.getInstance().removeUser();
        TuyaHomeRelationCacheManager.a().clear();
        FamilyManager.getInstance().onDestroy();
        TestCloud.logInWithHome(server, "home@example.com", "abc123");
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
        cloud.addDevice(home.getHomeId(), DEV, "Lamp", "p-1").dps.put("1", false);
        Outcome<Boolean> added = new Outcome<>();
        TuyaHomeSdk.newRoomInstance(home.getRooms().get(0).getRoomId()).addDevice(DEV, result(added));
        added.await();
    }

    @After
    public void tearDown() {
        if (lanDevice != null) {
            lanDevice.close();
        }
        if (mqttDevice != null) {
            mqttDevice.close();
        }
        ServiceLocator.getService(DevicePlugin.class).onLogout();
        server.stop();
    }

    private void lanDeviceOnline() throws Exception {
        lanDevice = new LanDevice(DEV, state.localKey, "3.3", dps("1", false));
        System.setProperty("tuya.lan.tcp.port", String.valueOf(lanDevice.getTcpPort()));
        lanDevice.broadcast(udpPort, 1, 0);
        await(() -> lanDevice.connectedClients() > 0);
    }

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
        findButton(host.getWindow().getDecorView(), "Switch").performClick();
        await(() -> Boolean.TRUE.equals(lanDevice.getDps().get("1")));
        await(() -> Screens.texts(host).contains("On"));
        assertEquals(Boolean.FALSE, cloud.findDev(DEV).dps.get("1"));
        assertEquals(Boolean.TRUE, TuyaHomeSdk.getDataInstance().getDeviceBean(DEV).getDps().get("1"));
        lanDevice.changeDp("1", false);
        await(() -> !Screens.texts(host).contains("On"));
    }

    // J24 over MQTT: with no LAN link the switch is published to the broker, the device answers there
    @Test
    public void switchOverMqttChangesTheDeviceAndTheListShowsItsReport() throws Exception {
        mqttDeviceOnline();
        Activity host = showHomePage();
        assertTrue(Screens.texts(host).contains("Off"));
        findButton(host.getWindow().getDecorView(), "Switch").performClick();
        await(() -> Boolean.TRUE.equals(mqttDevice.getDps().get("1")));
        await(() -> Screens.texts(host).contains("On"));
        assertEquals(Boolean.FALSE, cloud.findDev(DEV).dps.get("1"));
        mqttDevice.changeDp("1", false);
        await(() -> !Screens.texts(host).contains("On"));
    }

    // J25: a bool, an enum and a value dp, built by the home list's operate beans from the device's
    // schema, reach the device with their types over the LAN (local mode) and over MQTT (protocol 5)
    @Test
    public void boolEnumAndValueDpsGoOutAsTheOperateBeansBuildThem() throws Exception {
        lanDeviceOnline();
        mqttDeviceOnline();
        homeDetail();
        Map<String, SchemaBean> schema = TuyaHomeSdk.getDataInstance().getSchema(DEV);
        String[] built = {
                new BoolDpOperateBean(DEV, "1", false, schema.get("1"), "", new org.json.JSONObject()).getDps(),
                new EnumDpOperateBean(DEV, "3", "low", schema.get("3"), "", new org.json.JSONObject()).getDps(),
                new ValueDpOperateBean(DEV, "2", 10, schema.get("2"), "", new org.json.JSONObject()).getDps(30)};
        for (String dps : built) {
            assertEquals("ok", publish(dps, TYDevicePublishModeEnum.TYDevicePublishModeLocal));
            assertEquals("ok", publish(dps, TYDevicePublishModeEnum.TYDevicePublishModeInternet));
            JSONObject sent = mqttDevice.nextCommand(5000);
            assertEquals(TuyaDeviceImpl.PROTOCOL_DP_PUBLISH, sent.getIntValue("protocol"));
            assertEquals(DEV, sent.getJSONObject("data").getString("devId"));
            assertEquals(JSONObject.parseObject(dps), sent.getJSONObject("data").getJSONObject("dps"));
        }
        JSONObject expected = new JSONObject(dps("1", true, "2", 30, "3", "mid"));
        await(() -> expected.equals(lanDevice.getDps()) && expected.equals(mqttDevice.getDps()));
        assertEquals(Boolean.FALSE, cloud.findDev(DEV).dps.get("1"));
    }

    // LanHardwareService: a device that can't read the command (another local key) answers with an
    // error, which the local and auto modes report; the local mode fails when the device is offline
    @Test
    public void localModeReportsTheDevicesRefusalAndAnOfflineDevice() throws Exception {
        lanDevice = new LanDevice(DEV, "0000000000000000", "3.3", dps("1", false));
        System.setProperty("tuya.lan.tcp.port", String.valueOf(lanDevice.getTcpPort()));
        lanDevice.broadcast(udpPort, 1, 0);
        await(() -> lanDevice.connectedClients() > 0);
        homeDetail();
        assertEquals("1", publish("{\"1\":true}", TYDevicePublishModeEnum.TYDevicePublishModeLocal));
        assertEquals("1", publish("{\"1\":true}", TYDevicePublishModeEnum.TYDevicePublishModeAuto));
        assertEquals(Boolean.FALSE, lanDevice.getDps().get("1"));
        lanDevice.close();
        await(() -> GatewayManager.ERROR_OFFLINE.equals(publish("{\"1\":true}", TYDevicePublishModeEnum.TYDevicePublishModeLocal)));
        assertEquals(Boolean.FALSE, cloud.findDev(DEV).dps.get("1"));
    }

    // dropped links: with the LAN link gone the switch goes over MQTT; with the broker gone it goes to
    // the cloud; the MQTT client reconnects by itself when the broker is back
    @Test
    public void droppedLinksFallBackToMqttThenToTheCloud() throws Exception {
        lanDeviceOnline();
        mqttDeviceOnline();
        Activity host = showHomePage();
        Button toggle = findButton(host.getWindow().getDecorView(), "Switch");
        toggle.performClick();
        await(() -> Screens.texts(host).contains("On"));
        assertEquals(Boolean.TRUE, lanDevice.getDps().get("1"));
        assertEquals(null, mqttDevice.nextCommand(200));

        final boolean[] offline = new boolean[1];
        ServiceLocator.getService(DevicePlugin.class).getHardwareManager().registerTuyaHardwareOnlineStatusListener(new GwSearchCallback() {
            public void onGwListFound(List<HgwBean> list) {
            }

            public void onGwStatusChanged(HgwBean gw, boolean online) {
                offline[0] = !online;
            }
        });
        lanDevice.close();
        await(() -> offline[0]);
        toggle.performClick();
        await(() -> !Screens.texts(host).contains("On"));
        assertEquals(Boolean.FALSE, mqttDevice.getDps().get("1"));

        broker.destroy();
        broker.waitFor();
        await(() -> !MqttConnection.getInstance().isConnected());
        toggle.performClick();
        await(() -> Boolean.TRUE.equals(cloud.findDev(DEV).dps.get("1")));
        await(() -> Screens.texts(host).contains("On"));
        startBrokerProcess();
        await(() -> MqttConnection.getInstance().isConnected());
    }

    // ---- helpers ----

    private static Map<String, Object> dps(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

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
        return out.await().errorCode == null ? "ok" : out.errorCode;
    }

    private Activity showHomePage() throws Exception {
        final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment page = new HomeTabGetter().getTabFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        await(() -> Screens.texts(host).contains("Lamp"));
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

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
