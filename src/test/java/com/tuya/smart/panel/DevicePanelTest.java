/*
 * Drives a device's panels end to end. One mosquitto broker on a free loopback port serves the
 * whole class. Each test gets a fresh cloud, a new user's home with one lamp, the lamp online as
 * an MQTT device, and the home list shown in a bare AppCompatActivity. Tapping the lamp opens
 * either the React Native panel page or the web panel page, depending on the product fields that a
 * test changes before calling refreshHome. RN tests call native modules and view managers through
 * RnHost and poll its recorded events, idling the main looper where results are posted. The web
 * test calls plugins through PluginManager and collects results and events from a bridge listener.
 */
package com.tuya.smart.panel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.Mosquitto;
import com.tuya.smart.R;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.common.MqttConnection;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.homepage.HomeTabGetter;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.reactnative.amap.AMapView;
import com.tuya.smart.panel.reactnative.kookong.BaseACManager;
import com.tuya.smart.panel.reactnative.kookong.KookongSDKManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTMusicManager;
import com.tuya.smart.panel.webview.activity.SmartDeviceActivity;
import com.syteno.stencil.component.webview.jsbridge.PluginManager;
import com.syteno.stencil.component.webview.jsbridge.Result;
import com.syteno.stencil.component.webview.webview.TuyaWebView;
import com.syteno.stencil.utils.StorageUtil;
import com.tuya.smart.panel.reactnative.manager.TYRCTPanelManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTPublicManager;
import com.tuya.smart.stub.cloud.AppVersionApis;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.DeviceCloud;
import com.tuya.smart.stub.cloud.HomeCloud;
import com.tuya.smart.stub.cloud.TimerApis;
import com.tuya.smart.stub.device.MqttDevice;
import com.amap.api.maps2d.model.Marker;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.tuya.smart.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J42/J43/J48/J49 and the panel's ways to the timer (J96/J97) and "more" (J38) pages: a device with an
// RN panel on disk is tapped on the home list, its panel page opens with the panel package; the
// React Native host's part (RnHost) calls the package's native modules as the panel's JS would.
// J44: an H5 product's web panel opens from the list; the page's part calls its "TYSmart" plugin.
// J46/J47: the panel package's IR air-conditioner module and its map view managers, as RN drives them.
// The device is the MQTT stand-in on a mosquitto broker started on a free loopback port.
@RunWith(RobolectricTestRunner.class)
public class DevicePanelTest {

    /**
     * The device id shared by the cloud records, the MQTT device, and the intents and errors the
     * tests check.
     */
    private static final String DEV = "lamp-1";
    /**
     * The broker process and its port are static: startBroker starts them once before all tests
     * and stopBroker destroys the process after them.
     */
    private static Process broker;
    private static int brokerPort;

    private CloudServer server;
    private MqttDevice device;
    private DeviceCloud.Product product;
    private AppCompatActivity host;
    private Activity panel;
    private RnHost rn;

    @BeforeClass
    public static void startBroker() throws Exception {
        // Port 0 asks the system for a free loopback port; the socket is closed before mosquitto
        // starts, so the broker can bind that port.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            brokerPort = s.getLocalPort();
        }
        broker = Mosquitto.start(brokerPort);
        // Set once for the class, before any test logs in, so the app's MQTT connection goes to
        // this broker.
        System.setProperty(TuyaSmartNetWork.MQTT_URL_PROPERTY, "tcp://127.0.0.1:" + brokerPort);
        System.setProperty("tuya.lan.udp.port", "-1");
    }

    /** Puts "ok" or the error code into outcome[0]. */
    private static IResultCallback callback(String[] outcome) {
        // The callback only writes outcome[0] and signals nothing else, so callers poll it for a
        // non-null value; the error message is dropped.
        return new IResultCallback() {
            public void onSuccess() {
                outcome[0] = "ok";
            }

            public void onError(String code, String msg) {
                outcome[0] = code;
            }
        };
    }

    @AfterClass
    public static void stopBroker() {
        broker.destroy();
    }

    /** A new user's home with a lamp whose RN panel is on disk, the lamp online on MQTT, its panel opened from the home list. */
    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, product and home, so product fields, timers or firmware
        // set by one test do not reach another.
        server = TestCloud.start();
        HomeCloud cloud = HomeCloud.of(server);
        // Kept in a field so that tests can change category, uiType or rnFind before refreshHome
        // makes the app read the product again.
        product = DeviceCloud.of(cloud).putProduct("p-lamp", "1", "bool");
        // The user, the home relation cache and the family state left by an earlier test are
        // dropped before logging in, so the app sees only this test's home.
        UserManager.getInstance().removeUser();
        TuyaHomeRelationCacheManager.getInstance().clear();
        FamilyManager.getInstance().onDestroy();
        HomeBean created = TestCloud.logInWithHome(server, "panel@example.com", "abc123");
        // The home detail is fetched first, because its first room id is needed to bind the lamp.
        HomeBean[] detail = new HomeBean[1];
        TuyaHomeSdk.newHomeInstance(created.getHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean bean) {
                detail[0] = bean;
            }

            public void onError(String code, String msg) {
                throw new AssertionError(code);
            }
        });
        await(() -> detail[0] != null);
        // The lamp is recorded in the cloud with dp "1" false, then added to the first room
        // through the SDK; added[0] is polled until the call answers.
        cloud.addDevice(created.getHomeId(), DEV, "Lamp", "p-lamp").dps.put("1", false);
        String[] added = new String[1];
        TuyaHomeSdk.newRoomInstance(detail[0].getRooms().get(0).getRoomId()).addDevice(DEV, callback(added));
        await(() -> added[0] != null);
        // Waits for the app's MQTT connection, then connects the lamp to the same broker with its
        // cloud local key and dp "1" false, matching the cloud's record.
        await(() -> MqttConnection.getInstance().isConnected());
        device = new MqttDevice("tcp://127.0.0.1:" + brokerPort, DEV, DeviceCloud.of(cloud).state(DEV).localKey,
                Collections.singletonMap("1", false));

        // The home tab fragment is committed at once into a bare activity; waiting for "Lamp"
        // makes sure the list has loaded the device before any test taps it.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment page = new HomeTabGetter().getTabFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        await(() -> Screens.texts(host).contains("Lamp"));
    }

    /** Taps the lamp on the home list, its RN panel is fetched, and takes the RN host of the panel that opens. */
    private void openRnPanel() throws Exception {
        // tapLamp returns whatever panel activity opens; the cast to TYRCTSmartPanelActivity is
        // safe only after the instanceof assertion.
        panel = tapLamp();
        assertTrue(panel instanceof TYRCTSmartPanelActivity);
        rn = RnHost.of((TYRCTSmartPanelActivity) panel);
    }

    private Activity tapLamp() throws Exception {
        // The click goes to the parent view of the "Lamp" text, and awaitPanel returns the
        // activity that click starts.
        TextView lamp = Screens.find(host, "Lamp");
        ((View) lamp.getParent()).performClick();
        return Screens.awaitPanel(host);
    }

    @After
    public void tearDown() {
        // device stays null if setUp failed before creating it, so it is closed only when present.
        if (device != null) {
            device.close();
        }
        TestCloud.stop(server);
    }

    // J42/J43: the panel reads the device, a dp it sends reaches the device, the device's report reaches the panel
    @Test
    public void dpFromThePanelReachesTheDeviceAndItsReportReachesThePanel() throws Exception {
        openRnPanel();
        // The runApplication event's initialProps carry the device info the panel starts with.
        Object start = RnHost.get(rn.lastEvent("runApplication").data, "initialProps");
        assertEquals("Lamp", RnHost.get(RnHost.get(start, "devInfo"), "name"));
        TYRCTPanelManager manager = rn.module(TYRCTPanelManager.class);
        Object[] info = new Object[1];
        // getDevInfo answers through a callback whose first argument is the device info map; dp
        // "1" reads false, as seeded in setUp.
        manager.getDevInfo(args -> info[0] = args[0]);
        assertEquals("Lamp", RnHost.get(info[0], "name"));
        assertEquals(false, RnHost.get(RnHost.get(info[0], "dps"), "1"));

        boolean[] sent = new boolean[1];
        // The success callback only sets a flag and the failure callback throws with the error
        // code; the device's dp is awaited first, then the success flag.
        manager.putDpData(RnHost.map("1", true), args -> sent[0] = true, args -> {
            throw new AssertionError("publish failed " + RnHost.get(args[0], "code"));
        });
        await(() -> Boolean.TRUE.equals(device.getDps().get("1")));
        await(() -> sent[0]);

        device.changeDp("1", false);
        // Each poll idles the main looper so events posted there are delivered; only a
        // dpDataChange whose dps hold "1" false counts.
        await(() -> {
            ShadowLooper.idleMainLooper();
            RnHost.Event event = rn.lastEvent("dpDataChange");
            return event != null && Boolean.FALSE.equals(RnHost.get(RnHost.get(event.data, "dps"), "1"));
        });
    }

    /** Reads the home detail again, as a pull on the home list does, so the app sees the product's change. */
    private static void refreshHome() throws Exception {
        String[] refreshed = new String[1];
        // Uses the home FamilyManager holds as current; answers arrive in refreshed[0], either
        // "ok" or an error code.
        TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean bean) {
                refreshed[0] = "ok";
            }

            public void onError(String code, String msg) {
                refreshed[0] = code;
            }
        });
        await(() -> refreshed[0] != null);
    }

    // J42: a camera product's RN panel ("rn_camera_panel") opens the panel page with the camera's presenter
    @Test
    public void cameraRnPanelOpensThePanelPage() throws Exception {
        // Only the category changes; the panel must still open and carry the lamp's devId in its
        // start props.
        product.category = "sp";
        refreshHome();
        openRnPanel();
        Object start = RnHost.get(rn.lastEvent("runApplication").data, "initialProps");
        assertEquals(DEV, RnHost.get(RnHost.get(start, "devInfo"), "devId"));
    }

    // J42: a product whose panel needs a newer app opens nothing; the tap runs the app's update
    // check instead (the latest version, then the newer one on offer)
    @Test
    public void aPanelThatNeedsANewerAppRunsTheUpdateCheck() throws Exception {
        product.rnFind = false;
        refreshHome();
        ((View) Screens.find(host, "Lamp").getParent()).performClick();
        await(() -> "You have the latest version".equals(ShadowToast.getTextOfLatestToast()));
        // After 99.0 is published, the second tap must show a dialog offering it.
        AppVersionApis.of(server).publish("99.0", "http://127.0.0.1/app-99.0.apk", "Newer panels");
        ((View) Screens.find(host, "Lamp").getParent()).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Version 99.0 is available"));
        // Neither tap may have started an activity.
        assertEquals(null, shadowOf(host).peekNextStartedActivity());
    }

    // J49: once the panel asks for battery changes, the phone's battery broadcast reaches it as an event and a reading
    @Test
    public void batteryChangesReachThePanel() throws Exception {
        openRnPanel();
        TYRCTPublicManager manager = rn.module(TYRCTPublicManager.class);
        // The receiver is registered before the broadcast is sent.
        manager.registerReceiver("receiver_battery");
        // Level 20 of scale 50 must be reported as 40, that is 20 × 100 / 50, and the charging
        // status as charging true.
        panel.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 20)
                .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // Idling the main looper delivers the broadcast to the registered receiver before the
        // event is read.
        ShadowLooper.idleMainLooper();
        RnHost.Event event = rn.lastEvent("batteryStatusChange");
        assertNotNull(event);
        assertEquals(40, RnHost.get(event.data, "level"));
        assertEquals(true, RnHost.get(event.data, "charging"));
        Object[] status = new Object[1];
        // getBatteryStatus must give the same reading of 40 that the broadcast produced.
        manager.getBatteryStatus(args -> status[0] = args[0]);
        assertEquals(40, RnHost.get(status[0], "level"));
    }

    // J96/J97/J38 from the panel: its timer buttons open the device's timers and one dp's timers, its menu the "more" page
    @Test
    public void panelOpensTimersAndTheMorePage() throws Exception {
        openRnPanel();
        TYRCTPanelManager manager = rn.module(TYRCTPanelManager.class);
        // gotoDeviceAlarm starts AlarmActivity with the device id in "extra_devid"; the intent is
        // only read, not followed.
        manager.gotoDeviceAlarm("1");
        Intent timers = shadowOf(panel).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), timers.getComponent().getClassName());
        assertEquals(DEV, timers.getStringExtra("extra_devid"));
        // The dp timer page opens with the title passed in the map, which then shows among its
        // texts.
        manager.gotoDpAlarm(RnHost.map("dpId", "1", "title", "Switch"));
        Activity dpTimers = Screens.follow(panel);
        assertTrue(dpTimers instanceof NewDpAlarmActivity);
        assertTrue(Screens.texts(dpTimers).contains("Switch"));
        // a timer of the dp, from the page the panel opened: the dp's values come from its schema
        shadowOf(dpTimers).clickMenuItem(R.id.action_add);
        Activity setting = Screens.follow(dpTimers);
        // Tapping the dp row opens a list dialog of the dp's values; item 1 is "Off", so the saved
        // timer must hold dp "1" false.
        Screens.tap(setting, "Switch: On");
        android.widget.ListView values = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Off", ((TextView) values.getChildAt(1)).getText().toString());
        values.performItemClick(values.getChildAt(1), 1, 1);
        shadowOf(setting).clickMenuItem(R.id.action_done);
        // The timer reaches the cloud asynchronously, so the test polls until exactly one timer is
        // listed for the lamp.
        await(() -> TimerApis.of(server).timersOf(DEV, 0).size() == 1);
        TimerApis.Timer timer = TimerApis.of(server).timersOf(DEV, 0).get(0);
        assertEquals("Switch", timer.category);
        assertEquals(false, timer.dps.get("1"));
        // After the timer pages, the panel's menu must open PanelMoreActivity.
        manager.showDeviceMenu();
        Activity more = Screens.follow(panel);
        assertTrue(more instanceof PanelMoreActivity);
    }

    // J48: with music at the microphone the panel's music module sends the colours the lamp should show
    @Test
    public void musicAtTheMicrophoneGivesThePanelColours() throws Exception {
        openRnPanel();
        // A fixed seed gives the same audio samples on every run.
        java.util.Random random = new java.util.Random(7);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // Each sample is a sine of amplitude 12000 plus noise from -4000 to 3999, so
                    // it stays within about ±16000, inside the short range; for example at i = 5,
                    // sin(1.5) ≈ 0.997 gives about 11970 before the noise.
                    data[offset + i] = (short) (Math.sin(i * 0.3) * 12000 + random.nextInt(8000) - 4000);
                }
                return size;
            }
        });
        TYRCTMusicManager music = rn.module(TYRCTMusicManager.class);
        // Recording is paused and the audio source cleared in finally, so a timeout does not leave
        // the recorder running or the source set for later tests.
        music.startMusicRecord();
        try {
            await(() -> rn.lastEvent("musicRgbChange") != null);
        } finally {
            music.pauseMusicRecord();
            ShadowAudioRecord.clearSource();
        }
        Object color = rn.lastEvent("musicRgbChange").data;
        int red = (Integer) RnHost.get(color, "red");
        // Only the range of red is checked, since it depends on the audio; brightness is expected
        // to be exactly 100.
        assertTrue(red >= 0 && red <= 255);
        assertEquals(100, RnHost.get(color, "brightness"));
    }

    // J44: an H5 panel's page reads the device, a dp it sends reaches the device, the device's report reaches the page
    @Test
    public void webPanelControlsTheDevice() throws Exception {
        // uiType "H5" makes the tap open the web panel; the page is expected in the deletable
        // cache's h5 folder, under the product's ui value.
        product.uiType = "H5";
        refreshHome();
        File page = new File(StorageUtil.getTuyaDeletableCacheDirectory(), "h5/" + product.ui + "/index.html");
        Activity web = tapLamp();
        // The file is checked only after the tap, because fetching it is part of opening the
        // panel.
        assertTrue(page.isFile());
        assertTrue(web instanceof SmartDeviceActivity);
        TuyaWebView webView = ((SmartDeviceActivity) web).getWebView();
        // The web view must have loaded the page from that file.
        assertEquals("file://" + page.getPath(), shadowOf(webView).getLastLoadedUrl());

        // Concurrent collections are used because the bridge listener may be called off the test
        // thread.
        Map<String, Result> results = new ConcurrentHashMap<>();
        List<String[]> events = new CopyOnWriteArrayList<>();
        webView.setBridgeListener(new TuyaWebView.BridgeListener() {
            public void onResult(String callbackId, boolean ok, Result result) {
                // A failed call is stored as a Result whose message starts with "failed", so
                // assertions can tell failure from success by the callback id.
                results.put(callbackId, ok ? result : new Result("failed: " + result.getMessage()));
            }

            public void onEvent(String event, String data) {
                events.add(new String[]{event, data});
            }
        });
        // getDevInfo's result is read at once, with no wait.
        PluginManager.call(webView, "TYSmart", "getDevInfo", "{}", "info");
        assertEquals("Lamp", results.get("info").getData().getString("name"));
        PluginManager.call(webView, "TYSmart", "setWebViewTitle", "{\"titleName\":\"Desk lamp\"}", "title");
        // The looper is idled so the title change shows before the texts are read.
        ShadowLooper.idleMainLooper();
        assertTrue(Screens.texts(web).contains("Desk lamp"));

        PluginManager.call(webView, "TYSmart", "putDpData", "{\"command\":{\"1\":true},\"option\":0}", "put");
        await(() -> Boolean.TRUE.equals(device.getDps().get("1")));
        await(() -> results.containsKey("put"));
        // A successful put leaves a null message.
        assertEquals(null, results.get("put").getMessage());
        device.changeDp("1", false);
        await(() -> {
            ShadowLooper.idleMainLooper();
            for (String[] event : events) {
                // Any dataChange event whose data mentions false counts, matching the device's
                // report of dp "1" false.
                if (event[0].equals("TY.Event.DP.dataChange") && event[1].contains("false")) {
                    return true;
                }
            }
            return false;
        });
        // An unknown action name must answer through the listener as a failure.
        PluginManager.call(webView, "TYSmart", "noSuchAction", "{}", "bad");
        assertTrue(results.get("bad").getMessage().startsWith("failed"));
    }

    // J99 from the panel: opening it checks the device's firmware, and a newer one is offered
    @Test
    public void openingThePanelOffersNewFirmware() throws Exception {
        // The cloud offers 1.1.0 over the current 1.0.0 for the lamp before the panel opens, so
        // the check made when it opens finds the offer.
        DeviceCloud.of(HomeCloud.of(server)).putFirmware(DEV, 0, "1.0.0", "1.1.0");
        openRnPanel();
        await(() -> {
            ShadowLooper.idleMainLooper();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("New firmware available");
        });
    }

    // a device removed while its panel is open: the panel says so, and asking for its properties fails with 11002
    @Test
    public void removedDeviceIsReportedAndRefused() throws Exception {
        openRnPanel();
        String[] removed = new String[1];
        // The device is removed through the SDK while the panel is open; the panel must then show
        // the unbound message in an AlertDialog.
        TuyaHomeSdk.newDeviceInstance(DEV).removeDevice(callback(removed));
        await(() -> "ok".equals(removed[0]));
        await(() -> {
            ShadowLooper.idleMainLooper();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(panel.getString(R.string.device_has_unbinded), shadowOf(dialog).getMessage().toString());
        Object[] error = new Object[1];
        // Asking for properties of the removed device must fail: success throws, and failure keeps
        // the error map, whose code is 11002.
        rn.module(TYRCTPanelManager.class).getDevProperty(args -> {
            throw new AssertionError("properties of a removed device");
        }, args -> error[0] = args[0]);
        assertEquals("11002", RnHost.get(error[0], "code"));
    }

    // J46: the panel's IR air-conditioner module loads a remote's codes and drives the AC's state machine;
    // the IR library's cloud lookups (here out of reach) fail through their callback
    @Test
    public void irAirConditionerFollowsThePanel() throws Exception {
        // A temporary directory holds a code file named after the remote id "7"; its path is
        // passed through kookong.ir.dir only around getIRDataById.
        File library = Files.createTempDirectory("ir").toFile();
        Files.write(new File(library, "7").toPath(), "1=0100A1\n".getBytes(StandardCharsets.UTF_8));
        openRnPanel();
        KookongSDKManager sdk = rn.module(KookongSDKManager.class);
        // initSDK is called before any lookup.
        sdk.initSDK(null);
        Object[] failed = new Object[1];
        // With the IR library's cloud out of reach, getCountryList must fail through its error
        // callback with this message.
        sdk.getCountryList(null, args -> failed[0] = "found", args -> failed[0] = RnHost.get(args[0], "message"));
        assertEquals("IR code library not reachable", failed[0]);

        BaseACManager ac = rn.module(BaseACManager.class);
        Object[] loaded = new Object[1];
        System.setProperty("kookong.ir.dir", library.getPath());
        // Both callbacks store their argument, and the map's success flag tells which one ran.
        ac.getIRDataById(RnHost.map("deviceType", 5, "rid", "7"), args -> loaded[0] = args[0], args -> loaded[0] = args[0]);
        // Cleared straight after the load, so the directory is not seen by later calls or tests.
        System.clearProperty("kookong.ir.dir");
        assertEquals(true, RnHost.get(loaded[0], "success"));
        // After one power toggle, mode 1 and target 22, the state map must report power true,
        // model 1 and temp 22.
        ac.changePowerState();
        ac.changeACTargetModel(RnHost.map("model", 1), args -> { });
        ac.setTargetTemp(RnHost.map("temp", 22), args -> { });
        Object[] state = new Object[1];
        ac.getACStateV2InMap(args -> state[0] = args[0]);
        assertEquals(true, RnHost.get(state[0], "power"));
        assertEquals(1, RnHost.get(state[0], "model"));
        assertEquals(22, RnHost.get(state[0], "temp"));
    }

    // J47: the panel's map view (AIRMap) takes the region RN sets, and a marker view added to it lands on the map
    @Test
    public void panelMapShowsTheRegionAndAMarker() throws Exception {
        openRnPanel();
        // View managers create views in a ThemedReactContext built over the RN host's react
        // context and the panel.
        ThemedReactContext context = new ThemedReactContext(rn.context, panel);
        ViewManager maps = viewManager("AIRMap");
        ViewManager markers = viewManager("AIRMapMarker");
        AMapView map = (AMapView) maps.createView(context, null);
        // The map is measured and laid out at 600 × 600 before the region is applied.
        map.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, 600, 600);
        maps.updateProperties(map, new ReactStylesDiffMap(RnHost.map("region",
                RnHost.map("latitude", 30.0, "longitude", 120.0, "latitudeDelta", 0.1, "longitudeDelta", 0.1))));
        View marker = markers.createView(context, null);
        markers.updateProperties(marker, new ReactStylesDiffMap(RnHost.map("title", "Home",
                "coordinate", RnHost.map("latitude", 30.01, "longitude", 120.02))));
        ((ViewGroupManager) maps).addView(map, marker, 0);

        // The camera target's latitude must follow the region's centre within 0.01.
        assertEquals(30.0, map.getMap().getCameraPosition().target.latitude, 0.01);
        Marker onMap = map.getMap().getMapScreenMarkers().get(0);
        assertEquals("Home", onMap.getTitle());
        assertEquals(120.02, onMap.getPosition().longitude, 1e-6);
    }

    /**
     * Finds a view manager by its RN name among those RnHost holds; an unknown name fails the
     * test.
     */
    private ViewManager viewManager(String name) {
        for (ViewManager manager : rn.viewManagers) {
            if (manager.getName().equals(name)) {
                return manager;
            }
        }
        throw new AssertionError("no view manager " + name);
    }
}
