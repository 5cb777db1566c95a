/*
 * Drives the device, group, OTA, gateway and push calls of TuyaHomeSdk end to end under
 * Robolectric, against a CloudServer that each test starts afresh. setUp runs in a fixed order:
 * SDK and network init pointed at the server, singletons cleared by reflection, the owner
 * registered, a home created, one product and three devices seeded, and the home detail loaded so
 * the SDK's data cache answers lookups. Each test wraps an SDK callback in an Outcome, waits with
 * await, and checks value or errorCode against the server's records and the SDK cache. tearDown
 * drops the session and stops the server.
 */
package com.tuya.smart.common;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.TestCloud;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.homepage.family.operate.BoolDpOperateBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.DeviceCloud;
import com.tuya.smart.stub.cloud.HomeCloud;

import unnamed.AppConfigManager;
import unnamed.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.tuya.smart.common.Outcome.data;
import static com.tuya.smart.common.Outcome.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// J24, J36-J38, J40, J92-J94, J99, J20: devices, groups, OTA, gateways and push through TuyaHomeSdk,
// against the cloud stand-in
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceSdkTest {

    /**
     * Passed as the first argument of every getValidateCode and registerAccountWithPhone call, so
     * OWNER and OTHER are registered alike.
     */
    private static final String CC = "86";
    /**
     * Registered in setUp, where this account creates the home, so the seeded devices belong to
     * it.
     */
    private static final String OWNER = "13800000001";
    /**
     * Registered only in badDpsOfflineDevicesAndStrangersAreRefused; it never joins the home, so
     * its requests for lamp-1 must be refused.
     */
    private static final String OTHER = "13800000002";

    /**
     * Started anew in every setUp and stopped in tearDown; cloud and devices below are built on
     * it.
     */
    private CloudServer server;
    private HomeCloud cloud;
    private DeviceCloud devices;
    /**
     * Id of the home created in setUp; every device and group the tests touch lives in it.
     */
    private long homeId;

    /** Records what a device listener hears. */
    private static class DevEvents implements IDevListener {
        /**
         * Raw dp JSON strings in arrival order, so a test can count the updates and compare the
         * exact payload of each.
         */
        final List<String> dps = new ArrayList<>();
        /**
         * Set by onRemoved and never cleared.
         */
        boolean removed;
        /**
         * Set by onDevInfoUpdate; renameRemoveAndReset expects a rename to trigger it.
         */
        boolean infoUpdated;

        public void onDpUpdate(String devId, String dpStr) {
            dps.add(dpStr);
        }

        public void onRemoved(String devId) {
            removed = true;
        }

        /**
         * Online changes are not recorded; tests switch online through the server state and read
         * the publish error instead.
         */
        public void onStatusChanged(String devId, boolean online) {
        }

        public void onNetworkStatusChanged(String devId, boolean status) {
        }

        public void onDevInfoUpdate(String devId) {
            infoUpdated = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The same Application goes to the SDK, the app context holder and the network layer
        // below.
        Application app = RuntimeEnvironment.getApplication();
        TuyaSdk.init(app);
        // as SmartApplication does: the group and home plug-ins come from the app config's services
        AppContextHolder.init(app);
        // AppConfigManager keeps a static instance; nulling it makes the next use rebuild it for
        // this test's Application instead of reusing one from an earlier test.
        Field config = AppConfigManager.class.getDeclaredField("instance");
        config.setAccessible(true);
        config.set(null, null);
        // The same key and secret are passed to TuyaSmartNetWork.init below.
        server = CloudServer.start("test-key", "test-secret");
        cloud = HomeCloud.of(server);
        devices = DeviceCloud.of(cloud);
        // Points the network layer at this test's server; the property is set before
        // TuyaSmartNetWork.init is called.
        System.setProperty(TuyaSmartNetWork.API_URL_PROPERTY, server.getApiUrl());
        TuyaSmartNetWork.init(app, "test-key", "test-secret");
        // Clears the UserManager singleton so no user from a previous test is carried into this
        // one before register runs.
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The account registered last is the one later requests run as, which the OTHER check in
        // badDpsOfflineDevicesAndStrangersAreRefused relies on.
        register(OWNER);
        Outcome<HomeBean> home = new Outcome<>();
        TuyaHomeSdk.getHomeManagerInstance().createHome("My Home", 120.1, 30.2, "Hangzhou",
                Arrays.asList("Living room"), homeResult(home));
        // setUp blocks here until the server answers, because seeding below needs the home id.
        homeId = home.await().value.getHomeId();
        // p-lamp gets a bool dp "1" and a value dp "2"; DP_NOT_EXIST and DP_TYPE_INVALID are
        // checked against these.
        devices.putProduct("p-lamp", "1", "bool", "2", "value");
        cloud.addDevice(homeId, "lamp-1", "Lamp 1", "p-lamp");
        cloud.addDevice(homeId, "lamp-2", "Lamp 2", "p-lamp");
        // plug-1 is the only device not of p-lamp, which is why group candidates for p-lamp number
        // 2 and a lamp-plus-plug group is refused.
        cloud.addDevice(homeId, "plug-1", "Plug", "p-plug");
        // Loads the home detail so the getDataInstance lookups already know the three devices when
        // a test starts.
        detail();
    }

    @After
    public void tearDown() {
        // Clears the network session so the next test starts logged out.
        TuyaSmartNetWork.setSession(null, null);
        TestCloud.stop(server);
    }

    /**
     * Adapts a home callback to an Outcome: the bean on success, only the error code on failure.
     */
    private static ITuyaHomeResultCallback homeResult(final Outcome<HomeBean> out) {
        return new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean bean) {
                out.ok(bean);
            }

            public void onError(String code, String msg) {
                out.fail(code);
            }
        };
    }

    /**
     * Registration needs a code: it asks for one, waits for the send to finish, then registers
     * with the code the server last issued for this phone and a fixed password.
     */
    private User register(String phone) throws Exception {
        final Outcome<Boolean> sent = new Outcome<>();
        TuyaHomeSdk.getUserInstance().getValidateCode(CC, phone, new IValidateCallback() {
            public void onSuccess() {
                sent.ok(true);
            }

            public void onError(String code, String msg) {
                sent.fail(code);
            }
        });
        // Waits for the send so that cloud.lastCode below reads the code this request produced.
        sent.await();
        final Outcome<User> out = new Outcome<>();
        TuyaHomeSdk.getUserInstance().registerAccountWithPhone(CC, phone, "secret-123", cloud.lastCode(phone), new IRegisterCallback() {
            public void onSuccess(User user) {
                out.ok(user);
            }

            public void onError(String c, String msg) {
                out.fail(c);
            }
        });
        return out.await().value;
    }

    /**
     * Refetches the home and waits, refreshing the SDK cache; tests call it again after changing
     * server records directly, as the gateway test does with meshId.
     */
    private HomeBean detail() throws Exception {
        Outcome<HomeBean> out = new Outcome<>();
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(homeResult(out));
        return out.await().value;
    }

    /**
     * Returns only the error code, so null means the publish succeeded; tests assert success with
     * assertNull(publish(...)).
     */
    private String publish(ITuyaDevice device, String dps) throws Exception {
        Outcome<Boolean> out = new Outcome<>();
        device.publishDps(dps, result(out));
        return out.await().errorCode;
    }

    @Test
    public void homeDetailFillsTheDataLookups() throws Exception {
        // Synchronous lookups, filled by the detail() call in setUp.
        assertEquals("Lamp 1", TuyaHomeSdk.getDataInstance().getDeviceBean("lamp-1").getName());
        // 3 counts lamp-1, lamp-2 and plug-1 as seeded in setUp.
        assertEquals(3, TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId).size());
        assertEquals("p-lamp", TuyaHomeSdk.getDataInstance().getProductBean("p-lamp").getProductId());
        // Dp "2" was seeded with type "value" by putProduct.
        assertEquals("value", TuyaHomeSdk.getDataInstance().getSchema("lamp-1").get("2").getSchemaType());
        assertTrue(TuyaHomeSdk.getDataInstance().getDeviceBean("lamp-1").isCloudOnline());
        final Outcome<DeviceBean> queried = new Outcome<>();
        // queryDev answers through a callback, unlike the lookups above, so its result is awaited.
        TuyaHomeSdk.getDataInstance().queryDev("plug-1", new ITuyaDataCallback<DeviceBean>() {
            public void onSuccess(DeviceBean bean) {
                queried.ok(bean);
            }

            public void onError(String code, String msg) {
                queried.fail(code);
            }
        });
        assertEquals("Plug", queried.await().value.getName());
        // An unknown id gives null rather than an error.
        assertNull(TuyaHomeSdk.getDataInstance().getDeviceBean("no-such-device"));
    }

    // J24: a dp goes to the cloud, the device keeps it and the change comes back to the listener
    @Test
    public void publishedDpReachesTheCloudAndComesBack() throws Exception {
        ITuyaDevice device = TuyaHomeSdk.newDeviceInstance("lamp-1");
        DevEvents events = new DevEvents();
        // Registered before the publish so the echo of that publish is recorded.
        device.registerDevListener(events);
        // Both dps go in one publish; the server stores each of them.
        assertNull(publish(device, "{\"1\":true,\"2\":40}"));
        assertEquals(Boolean.TRUE, cloud.findDev("lamp-1").dps.get("1"));
        assertEquals(40, cloud.findDev("lamp-1").dps.get("2"));
        // One update for the two-dp publish, and its dp "1" is true.
        assertEquals(1, events.dps.size());
        assertEquals(Boolean.TRUE, JSON.parseObject(events.dps.get(0)).getBoolean("1"));
        // The cached DeviceBean is updated too, not only the server record.
        assertEquals(Boolean.TRUE, TuyaHomeSdk.getDataInstance().getDeviceBean("lamp-1").getDps().get("1"));

        // a change made elsewhere (another phone) reaches the listener with the next query
        cloud.findDev("lamp-1").dps.put("2", 75);
        Outcome<Boolean> queried = new Outcome<>();
        // queryData with null asks for the current dps; the listener is told only what differs
        // from the cache.
        device.queryData(null, result(queried));
        assertEquals(Boolean.TRUE, queried.await().value);
        assertEquals(2, events.dps.size());
        // Worked case: the cache holds {"1":true,"2":40}, the server now has dp "2" at 75, so the
        // update is exactly {"2":75} and dp "1" is left out.
        assertEquals("{\"2\":75}", events.dps.get(1));
        device.onDestroy();
    }

    @Test
    public void badDpsOfflineDevicesAndStrangersAreRefused() throws Exception {
        ITuyaDevice device = TuyaHomeSdk.newDeviceInstance("lamp-1");
        // Text that isn't JSON fails with the SDK's own ERROR_DPS_INVALID, not a server code.
        assertEquals(TuyaDeviceImpl.ERROR_DPS_INVALID, publish(device, "not json"));
        // Dp "9" is not in p-lamp's schema.
        assertEquals("DP_NOT_EXIST", publish(device, "{\"9\":true}"));
        // Dp "1" is bool, so the string "on" has the wrong type.
        assertEquals("DP_TYPE_INVALID", publish(device, "{\"1\":\"on\"}"));
        // Offline is a server-side flag; it is set back to true below so the stranger check fails
        // on membership, not on being offline.
        devices.state("lamp-1").online = false;
        assertEquals("DEVICE_OFFLINE", publish(device, "{\"1\":true}"));
        devices.state("lamp-1").online = true;

        // a user who is not a member of the home cannot see or control the device
        register(OTHER);
        // A new device instance after register(OTHER), so the request is made as OTHER; the device
        // is reported missing rather than forbidden.
        assertEquals("DEVICE_NOT_EXIST", publish(TuyaHomeSdk.newDeviceInstance("lamp-1"), "{\"1\":true}"));
        // None of the refused publishes stored anything; dp "1" was never set.
        assertNull(cloud.findDev("lamp-1").dps.get("1"));
    }

    // J38: rename, remove and factory reset
    @Test
    public void renameRemoveAndReset() throws Exception {
        ITuyaDevice device = TuyaHomeSdk.newDeviceInstance("lamp-1");
        DevEvents events = new DevEvents();
        // The listener is needed to see both infoUpdated from the rename and removed from
        // removeDevice.
        device.registerDevListener(events);
        Outcome<Boolean> renamed = new Outcome<>();
        device.renameDevice("Desk lamp", result(renamed));
        assertEquals(Boolean.TRUE, renamed.await().value);
        assertEquals("Desk lamp", cloud.findDev("lamp-1").name);
        assertEquals("Desk lamp", TuyaHomeSdk.getDataInstance().getDeviceBean("lamp-1").getName());
        // The rename reaches the device listener through onDevInfoUpdate.
        assertTrue(events.infoUpdated);
        Outcome<Boolean> empty = new Outcome<>();
        // A name of only whitespace counts as empty.
        device.renameDevice("  ", result(empty));
        assertEquals("NAME_EMPTY", empty.await().errorCode);

        Outcome<Boolean> removed = new Outcome<>();
        device.removeDevice(result(removed));
        assertEquals(Boolean.TRUE, removed.await().value);
        // Removal notifies the listener, clears the server record and the cache, and the refreshed
        // home detail lists 2 devices.
        assertTrue(events.removed);
        assertNull(cloud.findDev("lamp-1"));
        assertNull(TuyaHomeSdk.getDataInstance().getDeviceBean("lamp-1"));
        assertEquals(2, detail().getDeviceList().size());

        Outcome<Boolean> reset = new Outcome<>();
        // resetFactory on plug-1 also deletes the device from the server.
        TuyaHomeSdk.newDeviceInstance("plug-1").resetFactory(result(reset));
        assertEquals(Boolean.TRUE, reset.await().value);
        assertNull(cloud.findDev("plug-1"));
        Outcome<Boolean> again = new Outcome<>();
        // A second reset finds no device, so reset cannot be repeated.
        TuyaHomeSdk.newDeviceInstance("plug-1").resetFactory(result(again));
        assertEquals("DEVICE_NOT_EXIST", again.await().errorCode);
    }

    // J36/J37 signal, J40 properties
    @Test
    public void signalAndProperties() throws Exception {
        ITuyaDevice device = TuyaHomeSdk.newDeviceInstance("lamp-1");
        final Outcome<String> signal = new Outcome<>();
        // requestWifiSignal answers with a string; the test expects the server's "-52" unchanged.
        device.requestWifiSignal(new WifiSignalListener() {
            public void onSignalValueFind(String value) {
                signal.ok(value);
            }

            public void onError(String code, String msg) {
                signal.fail(code);
            }
        });
        assertEquals("-52", signal.await().value);

        Outcome<Boolean> saved = new Outcome<>();
        // A property saved under a key comes back from getDeviceProperty in the map under the same
        // key.
        device.saveDeviceProperty("night_mode", "on", result(saved));
        assertEquals(Boolean.TRUE, saved.await().value);
        final Outcome<Map> props = new Outcome<>();
        device.getDeviceProperty(new IPropertyCallback<Map>() {
            public void onSuccess(Map result) {
                props.ok(result);
            }

            public void onError(String code, String msg) {
                props.fail(code);
            }
        });
        assertEquals("on", props.await().value.get("night_mode"));
    }

    // J92-J94: create a group, control it, rename and dismiss it
    @Test
    public void groupDpsReachEveryMemberDevice() throws Exception {
        Outcome<List<GroupDeviceBean>> candidates = new Outcome<>();
        // Only devices of p-lamp are candidates: lamp-1 and lamp-2, not plug-1.
        TuyaHomeSdk.newHomeInstance(homeId).queryDeviceListToAddGroup("p-lamp", data(candidates));
        assertEquals(2, candidates.await().value.size());
        Outcome<Long> mixed = new Outcome<>();
        // One member of another product (plug-1) makes the whole create fail with ERROR_PARAM.
        TuyaHomeSdk.newHomeInstance(homeId).createGroup("p-lamp", "Mixed", Arrays.asList("lamp-1", "plug-1"), data(mixed));
        assertEquals(CloudServer.ERROR_PARAM, mixed.await().errorCode);
        Outcome<Long> created = new Outcome<>();
        TuyaHomeSdk.newHomeInstance(homeId).createGroup("p-lamp", "All lamps", Arrays.asList("lamp-1", "lamp-2"), data(created));
        // The create answers with the new group's id.
        final long groupId = created.await().value;
        // The cache knows both members right after the create, with no detail refresh.
        assertEquals(2, TuyaHomeSdk.getDataInstance().getGroupDeviceList(groupId).size());
        // The only group in the home, so index 0 is it.
        assertEquals("All lamps", detail().getGroupList().get(0).getName());

        ITuyaGroup group = TuyaHomeSdk.newGroupInstance(groupId);
        final List<String> groupDps = new ArrayList<>();
        final List<Long> removed = new ArrayList<>();
        // Records group dp payloads and removed ids to check delivery after the publish and the
        // dismiss.
        group.registerGroupListener(new IGroupListener() {
            public void onDpUpdate(long id, String dps) {
                groupDps.add(dps);
            }

            public void onGroupInfoUpdate(long id) {
            }

            public void onGroupRemoved(long id) {
                removed.add(id);
            }
        });
        // A member device's own listener must also hear the group's dps.
        DevEvents lamp2 = new DevEvents();
        TuyaHomeSdk.newDeviceInstance("lamp-2").registerDevListener(lamp2);
        Outcome<Boolean> published = new Outcome<>();
        group.publishDps("{\"1\":true}", result(published));
        assertEquals(Boolean.TRUE, published.await().value);
        // The group publish is applied to each member on the server.
        assertEquals(Boolean.TRUE, cloud.findDev("lamp-1").dps.get("1"));
        assertEquals(Boolean.TRUE, cloud.findDev("lamp-2").dps.get("1"));
        // The group listener gets the payload exactly as published, once.
        assertEquals(Arrays.asList("{\"1\":true}"), groupDps);
        assertEquals(1, lamp2.dps.size());

        Outcome<Boolean> renamed = new Outcome<>();
        group.renameGroup("Lamps", result(renamed));
        assertEquals(Boolean.TRUE, renamed.await().value);
        assertEquals("Lamps", TuyaHomeSdk.getDataInstance().getGroupBean(groupId).getName());
        assertEquals("Lamps", devices.findGroup(groupId).name);

        Outcome<Boolean> shrunk = new Outcome<>();
        // The list replaces the members rather than adding: [lamp-1, lamp-2] becomes [lamp-2].
        group.updateDeviceList(Arrays.asList("lamp-2"), result(shrunk));
        assertEquals(Boolean.TRUE, shrunk.await().value);
        assertEquals(1, TuyaHomeSdk.getDataInstance().getGroupDeviceList(groupId).size());
        assertEquals(Arrays.asList("lamp-2"), devices.findGroup(groupId).devIds);

        Outcome<Boolean> dismissed = new Outcome<>();
        // Dismissing notifies the listener with the id and removes the group from the cache and
        // the server.
        group.dismissGroup(result(dismissed));
        assertEquals(Boolean.TRUE, dismissed.await().value);
        assertEquals(Arrays.asList(groupId), removed);
        assertNull(TuyaHomeSdk.getDataInstance().getGroupBean(groupId));
        assertNull(devices.findGroup(groupId));
        Outcome<Boolean> gone = new Outcome<>();
        // A new instance for the dismissed id fails with GROUP_NOT_EXIST.
        TuyaHomeSdk.newGroupInstance(groupId).publishDps("{\"1\":false}", result(gone));
        assertEquals("GROUP_NOT_EXIST", gone.await().errorCode);
    }

    // J99: OTA reports the upgrade until the device runs the new firmware
    @Test
    public void otaUpgradesTheFirmware() throws Exception {
        // Puts the firmware entry at index 0 of lamp-1's firmwares with current 1.0.0 and new
        // 1.1.0; 0 is also the type onSuccess later reports.
        devices.putFirmware("lamp-1", 0, "1.0.0", "1.1.0");
        ITuyaOta ota = TuyaHomeSdk.newOTAInstance("lamp-1");
        final Outcome<List<UpgradeInfoBean>> info = new Outcome<>();
        IGetOtaInfoCallback infoCallback = new IGetOtaInfoCallback() {
            public void onSuccess(List<UpgradeInfoBean> beans) {
                info.ok(beans);
            }

            public void onFailure(String code, String error) {
                info.fail(code);
            }
        };
        ota.getOtaInfo(infoCallback);
        // Status and version come from the single entry put above.
        assertEquals(1, info.await().value.get(0).getUpgradeStatus());
        // info.value is read directly, since the await above already filled it.
        assertEquals("1.1.0", info.value.get(0).getVersion());

        final List<Integer> progress = new ArrayList<>();
        final Outcome<Integer> finished = new Outcome<>();
        // Progress values are kept in order to check that the sequence ends at 100.
        ota.setOtaListener(new IOtaListener() {
            public void onSuccess(int type) {
                finished.ok(type);
            }

            public void onFailure(int type, String code, String error) {
                finished.fail(code);
            }

            public void onProgress(int type, int pct) {
                progress.add(pct);
            }
        });
        ota.startOta();
        // onSuccess reports type 0, the index the firmware was put at.
        assertEquals(Integer.valueOf(0), finished.await().value);
        // At least three progress reports, the last one 100.
        assertTrue(progress.size() >= 3);
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        // The server now records 1.1.0 as current.
        assertEquals("1.1.0", devices.state("lamp-1").firmwares.get(0).currentVersion);

        // nothing left to upgrade
        final Outcome<Integer> again = new Outcome<>();
        // A fresh Outcome is needed because finished already holds the first result.
        ota.setOtaListener(new IOtaListener() {
            public void onSuccess(int type) {
                again.ok(type);
            }

            public void onFailure(int type, String code, String error) {
                again.fail(code);
            }

            public void onProgress(int type, int pct) {
            }
        });
        ota.startOta();
        // Current now equals the new version, so a second start fails with NO_NEW_FIRMWARE.
        assertEquals("NO_NEW_FIRMWARE", again.await().errorCode);
        ota.onDestroy();
    }

    @Test
    public void otaReportsAFailedUpgrade() throws Exception {
        // failNext makes the server fail this upgrade of the index-1 entry, current 2.0 and new
        // 2.1.
        devices.putFirmware("lamp-1", 1, "2.0", "2.1").failNext = true;
        ITuyaOta ota = TuyaHomeSdk.newOTAInstance("lamp-1");
        final Outcome<Integer> finished = new Outcome<>();
        ota.setOtaListener(new IOtaListener() {
            public void onSuccess(int type) {
                finished.ok(type);
            }

            public void onFailure(int type, String code, String error) {
                finished.fail(code);
            }

            public void onProgress(int type, int pct) {
            }
        });
        ota.startOta();
        // The failure arrives through onFailure with TuyaOtaImpl's ERROR_UPGRADE_FAILED, and the
        // version stays 2.0.
        assertEquals(TuyaOtaImpl.ERROR_UPGRADE_FAILED, finished.await().errorCode);
        assertEquals("2.0", devices.state("lamp-1").firmwares.get(1).currentVersion);
    }

    @Test
    public void gatewayListsItsSubDevicesAndReportsTheirDps() throws Exception {
        // lamp-2's meshId is set to plug-1 on the server, making plug-1 its gateway; detail() then
        // reloads so the SDK sees the link.
        devices.state("lamp-2").meshId = "plug-1";
        detail();
        final Outcome<List<DeviceBean>> subs = new Outcome<>();
        TuyaHomeSdk.newGatewayInstance("plug-1").getSubDevList(new ITuyaDataCallback<List<DeviceBean>>() {
            public void onSuccess(List<DeviceBean> list) {
                subs.ok(list);
            }

            public void onError(String code, String msg) {
                subs.fail(code);
            }
        });
        // Only lamp-2 lists under plug-1.
        assertEquals(1, subs.await().value.size());
        assertEquals("lamp-2", subs.value.get(0).getDevId());
        final List<String> updated = new ArrayList<>();
        TuyaHomeSdk.newGatewayInstance("plug-1").registerSubDevListener(new ISubDevListener() {
            public void onSubDevDpUpdate(String devId, String dps) {
                updated.add(devId);
            }

            public void onSubDevRemoved(String devId) {
            }

            public void onSubDevAdded(String devId) {
            }

            public void onSubDevInfoUpdate(String devId) {
            }

            public void onSubDevStatusChanged(List<String> online, List<String> offline) {
            }
        });
        // lamp-1 is not a sub-device, so its publish must not reach the sub-device listener; it is
        // the contrast to lamp-2.
        assertNull(publish(TuyaHomeSdk.newDeviceInstance("lamp-1"), "{\"1\":true}"));
        assertNull(publish(TuyaHomeSdk.newDeviceInstance("lamp-2"), "{\"1\":true}"));
        // Exactly one callback, for lamp-2.
        assertEquals(Arrays.asList("lamp-2"), updated);
    }

    // J24: the home list's quick switch (BoolDpOperateBean) toggles the device through the SDK
    @Test
    public void quickSwitchTogglesTheDevice() throws Exception {
        // Fetched before the publishes; the last assertion shows this same cached bean is updated
        // in place.
        DeviceBean lamp = TuyaHomeSdk.getDataInstance().getDeviceBean("lamp-1");
        ITuyaDevice device = TuyaHomeSdk.newDeviceInstance("lamp-1");
        // Built for dp "1" with that dp's schema from the cache.
        BoolDpOperateBean operate = new BoolDpOperateBean("lamp-1", "1", null,
                TuyaHomeSdk.getDataInstance().getSchema("lamp-1").get("1"), null, new org.json.JSONObject());
        // getDps(false) builds the payload for a switch currently off, which the server stores as
        // true.
        assertNull(publish(device, operate.getDps(false)));
        assertEquals(Boolean.TRUE, cloud.findDev("lamp-1").dps.get("1"));
        // The current value comes from the cached bean, now true, so getDps() yields false.
        operate.updateCurDpValue(lamp.getDps().get("1"));
        assertNull(publish(device, operate.getDps()));
        assertEquals(Boolean.FALSE, cloud.findDev("lamp-1").dps.get("1"));
        assertEquals(Boolean.FALSE, lamp.getDps().get("1"));
    }

    // J20: the push token is registered for the user
    @Test
    public void pushTokenIsRegistered() throws Exception {
        Outcome<Boolean> out = new Outcome<>();
        // Registers token-1 under "gcm" for the logged-in user.
        TuyaHomeSdk.getPushInstance().registerDevice("token-1", "gcm", result(out));
        assertEquals(Boolean.TRUE, out.await().value);
        String uid = TuyaHomeSdk.getUserInstance().getUser().getUid();
        // The server keeps the token under the user's uid and the given type.
        assertEquals("token-1", devices.pushToken(uid, "gcm"));
        Outcome<Boolean> empty = new Outcome<>();
        // An empty token is refused with ERROR_PARAM.
        TuyaHomeSdk.getPushInstance().registerDevice("", "gcm", result(empty));
        assertEquals(CloudServer.ERROR_PARAM, empty.await().errorCode);
        // The earlier token survives the refused call.
        assertFalse(devices.pushToken(uid, "gcm").isEmpty());
        assertNotNull(uid);
    }
}
