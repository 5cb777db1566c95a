/*
 * Runs the SDK's user, home, room and scene facades end to end under Robolectric, against a
 * CloudServer started afresh for each test. setUp initialises the SDK, starts the server, points
 * the network layer at its API URL and clears UserManager's singleton. tearDown clears the session
 * and stops the server. The helpers send an SMS code and read it back from HomeCloud, register the
 * fixed phone account, create a home and fetch its detail. Each helper wraps a callback in an
 * Outcome and blocks on await, so the tests read as straight-line code. Most tests call register
 * first, so later calls run as that account.
 */
package com.tuya.smart.common;

import android.app.Application;

import com.tuya.smart.TestCloud;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.HomeCloud;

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
import java.util.HashMap;
import java.util.List;

import static com.tuya.smart.common.Outcome.data;
import static com.tuya.smart.common.Outcome.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// J17, J115, J75: the SDK facades as the app calls them, against the cloud stand-in
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeSdkTest {

    /**
     * Country code, phone and password of the one account each test registers.
     */
    private static final String CC = "86";
    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "secret-123";

    /**
     * server is started in setUp and stopped in tearDown. cloud is a HomeCloud over it, which
     * tests use to read sent codes and to add or inspect devices without going through the SDK.
     */
    private CloudServer server;
    private HomeCloud cloud;

    /**
     * Adapts an Outcome to ILoginCallback. Success stores the user; an error stores only the code
     * and drops the message, so tests compare error codes alone.
     */
    private static ILoginCallback login(final Outcome<User> out) {
        return new ILoginCallback() {
            public void onSuccess(User user) {
                out.ok(user);
            }

            public void onError(String code, String msg) {
                out.fail(code);
            }
        };
    }

    /**
     * The same adaptation for ITuyaHomeResultCallback, shared by createHome and detail.
     */
    private static ITuyaHomeResultCallback home(final Outcome<HomeBean> out) {
        return new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean bean) {
                out.ok(bean);
            }

            public void onError(String code, String msg) {
                out.fail(code);
            }
        };
    }

    @Before
    public void setUp() throws Exception {
        // The SDK is initialised with the Robolectric application before any facade is used in a
        // test.
        Application app = RuntimeEnvironment.getApplication();
        TuyaSdk.init(app);
        server = CloudServer.start("test-key", "test-secret");
        cloud = HomeCloud.of(server);
        // The server's URL becomes the API URL property before TuyaSmartNetWork.init runs, and
        // init is given the same key and secret the server was started with.
        System.setProperty(TuyaSmartNetWork.API_URL_PROPERTY, server.getApiUrl());
        TuyaSmartNetWork.init(app, "test-key", "test-secret");
        // Sets UserManager's private static instance field to null by reflection, so a user held
        // in memory by an earlier test does not carry over into this one.
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        // Clears the network session so nothing from this test's login is left for the next one,
        // then stops the server.
        TuyaSmartNetWork.setSession(null, null);
        TestCloud.stop(server);
    }

    /**
     * Requests an SMS code and waits for the success callback; an error leaves value unset, and
     * the assertion fails. The code never reaches the client, so it is read back from what the
     * server recorded for the account.
     */
    private String sendCode(String account) throws Exception {
        final Outcome<Boolean> sent = new Outcome<>();
        TuyaHomeSdk.getUserInstance().getValidateCode(CC, account, new IValidateCallback() {
            public void onSuccess() {
                sent.ok(true);
            }

            public void onError(String code, String msg) {
                sent.fail(code);
            }
        });
        assertEquals(Boolean.TRUE, sent.await().value);
        return cloud.lastCode(account);
    }

    /**
     * Registers PHONE with a freshly sent code and returns the User passed to the success
     * callback.
     */
    private User register() throws Exception {
        String code = sendCode(PHONE);
        final Outcome<User> out = new Outcome<>();
        TuyaHomeSdk.getUserInstance().registerAccountWithPhone(CC, PHONE, PASSWORD, code, new IRegisterCallback() {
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
     * Creates "My Home" at fixed coordinates with the given room names; tests read the rooms back
     * by index in that order.
     */
    private HomeBean createHome(String... rooms) throws Exception {
        Outcome<HomeBean> out = new Outcome<>();
        TuyaHomeSdk.getHomeManagerInstance().createHome("My Home", 120.1, 30.2, "Hangzhou", Arrays.asList(rooms), home(out));
        return out.await().value;
    }

    /**
     * Fetches a home's detail through a new home instance and blocks until it arrives.
     */
    private HomeBean detail(long homeId) throws Exception {
        Outcome<HomeBean> out = new Outcome<>();
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(home(out));
        return out.await().value;
    }

    @Test
    public void registerThenLogInWithPassword() throws Exception {
        User registered = register();
        assertNotNull(registered);
        Outcome<User> out = new Outcome<>();
        TuyaHomeSdk.getUserInstance().loginWithPhonePassword(CC, PHONE, PASSWORD, login(out));
        // The uid from login must equal the one from registration, and getUser must then return
        // that account with PHONE as its mobile.
        assertEquals(registered.getUid(), out.await().value.getUid());
        assertEquals(registered.getUid(), TuyaHomeSdk.getUserInstance().getUser().getUid());
        assertEquals(PHONE, TuyaHomeSdk.getUserInstance().getUser().getMobile());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        register();
        // Drops the user that registration left in UserManager, so the null check below shows that
        // the failed login stored nothing.
        UserManager.getInstance().removeUser();
        Outcome<User> out = new Outcome<>();
        TuyaHomeSdk.getUserInstance().loginWithPhonePassword(CC, PHONE, "not-the-password", login(out));
        assertEquals("USER_PASSWD_WRONG", out.await().errorCode);
        assertNull(TuyaHomeSdk.getUserInstance().getUser());
    }

    @Test
    public void smsCodeLogsInAndAWrongCodeIsRefused() throws Exception {
        String code = sendCode(PHONE);
        Outcome<User> wrong = new Outcome<>();
        // Picks a code that cannot match the real one: if the server sent 000000, the guess is
        // 111111; otherwise it is 000000.
        TuyaHomeSdk.getUserInstance().loginWithPhone(CC, PHONE, code.equals("000000") ? "111111" : "000000", login(wrong));
        assertEquals("USER_CODE_WRONG", wrong.await().errorCode);
        Outcome<User> right = new Outcome<>();
        TuyaHomeSdk.getUserInstance().loginWithPhone(CC, PHONE, code, login(right));
        // The right code yields a user that carries a session id.
        assertNotNull(right.await().value.getSid());
    }

    @Test
    public void createHomeWithRoomsAndListIt() throws Exception {
        register();
        HomeBean created = createHome("Living room", "Bedroom");
        assertTrue(created.getHomeId() > 0);
        final Outcome<List<HomeBean>> list = new Outcome<>();
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            public void onSuccess(List<HomeBean> homes) {
                list.ok(homes);
            }

            public void onError(String code, String msg) {
                list.fail(code);
            }
        });
        // The account sees exactly the one home just created. list.value is read again directly
        // after await has filled it.
        assertEquals(1, list.await().value.size());
        assertEquals("My Home", list.value.get(0).getName());
        HomeBean home = detail(created.getHomeId());
        // Both rooms passed to createHome come back in the order given, and the creator is the
        // home's admin.
        assertEquals(2, home.getRooms().size());
        assertEquals("Living room", home.getRooms().get(0).getName());
        assertTrue(home.isAdmin());
    }

    @Test
    public void addAndRenameRoom() throws Exception {
        register();
        long homeId = createHome("Living room").getHomeId();
        // Detail is fetched before the room is added; Kitchen then sits at index 1, after Living
        // room.
        detail(homeId);
        final Outcome<RoomBean> added = new Outcome<>();
        TuyaHomeSdk.newHomeInstance(homeId).addRoom("Kitchen", new ITuyaRoomResultCallback() {
            public void onSuccess(RoomBean room) {
                added.ok(room);
            }

            public void onError(String code, String msg) {
                added.fail(code);
            }
        });
        long roomId = added.await().value.getRoomId();
        Outcome<Boolean> renamed = new Outcome<>();
        TuyaHomeSdk.newRoomInstance(roomId).updateRoom("Cookhouse", result(renamed));
        assertEquals(Boolean.TRUE, renamed.await().value);
        // The rename is checked twice: first in the home bean the SDK holds locally, then in a
        // fresh detail from the server.
        assertEquals("Cookhouse", TuyaHomeSdk.newHomeInstance(homeId).getHomeBean().getRooms().get(1).getName());
        assertEquals("Cookhouse", detail(homeId).getRooms().get(1).getName());
        Outcome<Boolean> empty = new Outcome<>();
        // A name of one space is refused as NAME_EMPTY, so blank names count as empty.
        TuyaHomeSdk.newRoomInstance(roomId).updateRoom(" ", result(empty));
        assertEquals("NAME_EMPTY", empty.await().errorCode);
    }

    @Test
    public void createAndRunScene() throws Exception {
        register();
        long homeId = createHome("Living room").getHomeId();
        // dev-1 is added on the server side, and the detail is fetched afterwards, before any task
        // refers to it.
        cloud.addDevice(homeId, "dev-1", "Lamp", "p-1");
        detail(homeId);
        HashMap<String, Object> dps = new HashMap<>();
        // The scene's single action sets dp 1 of dev-1 to true.
        dps.put("1", true);
        List<SceneTask> tasks = new ArrayList<>();
        tasks.add(TuyaHomeSdk.getSceneManagerInstance().createDpTask("dev-1", dps));
        Outcome<SceneBean> created = new Outcome<>();
        TuyaHomeSdk.getSceneManagerInstance().createScene(homeId, "Lights on", false, "", new ArrayList<SceneCondition>(),
                tasks, 1, data(created));
        String sceneId = created.await().value.getId();
        Outcome<List<SceneBean>> list = new Outcome<>();
        TuyaHomeSdk.getSceneManagerInstance().getSceneList(homeId, data(list));
        assertEquals(1, list.await().value.size());
        assertEquals("Lights on", list.value.get(0).getName());
        // The listed scene keeps the device id its action targets.
        assertEquals("dev-1", list.value.get(0).getActions().get(0).getEntityId());
        Outcome<Boolean> run = new Outcome<>();
        TuyaHomeSdk.newSceneInstance(sceneId).executeScene(result(run));
        assertEquals(Boolean.TRUE, run.await().value);
        // Running the scene changed the device on the server: its dp 1 now holds true.
        assertEquals(Boolean.TRUE, cloud.findDev("dev-1").dps.get("1"));
    }

    @Test
    public void sceneWithoutActionsIsRefused() throws Exception {
        register();
        long homeId = createHome("Living room").getHomeId();
        Outcome<SceneBean> created = new Outcome<>();
        TuyaHomeSdk.getSceneManagerInstance().createScene(homeId, "Nothing", false, "", new ArrayList<SceneCondition>(),
                new ArrayList<SceneTask>(), 1, data(created));
        // An empty action list is refused with the server's ERROR_PARAM code.
        assertEquals(CloudServer.ERROR_PARAM, created.await().errorCode);
    }
}
