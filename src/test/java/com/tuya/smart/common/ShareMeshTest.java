/*
 * Drives device sharing and the mesh client through the SDK entry points against a local
 * CloudServer and its HomeCloud view. Each test gets a fresh server and network setup in setUp. It
 * then registers accounts, which leaves the last one logged in, and calls login to switch user
 * before each step that must run as a given account. A helper builds a home holding device dev-1
 * directly on the server side, so later steps can name it. Every SDK call reports through an
 * Outcome, whose await runs the main looper until the callback answers.
 */
package com.tuya.smart.common;

import android.app.Application;

import com.tuya.smart.TestCloud;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.DeviceCloud;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.MeshClientManager;

import static com.tuya.smart.common.Outcome.data;
import static com.tuya.smart.common.Outcome.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// J104, J107, J108: device sharing through getDeviceShareInstance(), against the cloud stand-in;
// J91: the mesh client of MeshClientManager, with no BLE radio
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareMeshTest {

    private static final String CC = "86";
    private static final String OWNER = "13800000011";
    private static final String FRIEND = "13800000012";
    private static final String PASSWORD = "secret-123";

    private CloudServer server;
    private HomeCloud cloud;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TuyaSdk.init(app);
        // The same key and secret are passed to TuyaSmartNetWork.init below.
        server = CloudServer.start("test-key", "test-secret");
        cloud = HomeCloud.of(server);
        // The property is set before TuyaSmartNetWork.init runs, and carries the URL of the server
        // started just above.
        System.setProperty(TuyaSmartNetWork.API_URL_PROPERTY, server.getApiUrl());
        TuyaSmartNetWork.init(app, "test-key", "test-secret");
        // Clears the static UserManager.instance by reflection, so a user singleton built in an
        // earlier test is not carried into this one.
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        // Drops the logged-in session first, then stops the server.
        TuyaSmartNetWork.setSession(null, null);
        TestCloud.stop(server);
    }

    /** Registers the account, which leaves it logged in. */
    private void register(String phone) throws Exception {
        // The validate code must be requested first, because registration below takes it from
        // cloud.lastCode(phone), the last code the server recorded for this number.
        final Outcome<Boolean> sent = new Outcome<>();
        TuyaHomeSdk.getUserInstance().getValidateCode(CC, phone, new IValidateCallback() {
            public void onSuccess() {
                sent.ok(true);
            }

            public void onError(String code, String msg) {
                sent.fail(code);
            }
        });
        assertEquals(Boolean.TRUE, sent.await().value);
        final Outcome<User> out = new Outcome<>();
        TuyaHomeSdk.getUserInstance().registerAccountWithPhone(CC, phone, PASSWORD, cloud.lastCode(phone), new IRegisterCallback() {
            public void onSuccess(User user) {
                out.ok(user);
            }

            public void onError(String c, String msg) {
                out.fail(c);
            }
        });
        // Success is checked as a null error code, so a failure shows the SDK's error code in the
        // assertion message.
        assertEquals(null, out.await().errorCode);
    }

    /**
     * Switches the logged-in account; all accounts share PASSWORD, so only the phone differs.
     */
    private void login(String phone) throws Exception {
        final Outcome<User> out = new Outcome<>();
        TuyaHomeSdk.getUserInstance().loginWithPhonePassword(CC, phone, PASSWORD, new ILoginCallback() {
            public void onSuccess(User user) {
                out.ok(user);
            }

            public void onError(String code, String msg) {
                out.fail(code);
            }
        });
        assertEquals(null, out.await().errorCode);
    }

    /** The owner's home with one device in it. */
    private long homeWithLamp() throws Exception {
        // The new home's id is then used to place a device named Lamp with id dev-1 on the server,
        // without going through the SDK.
        final Outcome<HomeBean> out = new Outcome<>();
        TuyaHomeSdk.getHomeManagerInstance().createHome("My Home", 120.1, 30.2, "Hangzhou",
                Collections.singletonList("Living room"), new ITuyaHomeResultCallback() {
                    public void onSuccess(HomeBean bean) {
                        out.ok(bean);
                    }

                    public void onError(String code, String msg) {
                        out.fail(code);
                    }
                });
        long homeId = out.await().value.getHomeId();
        cloud.addDevice(homeId, "dev-1", "Lamp", "p-1");
        return homeId;
    }

    /**
     * Lists the shares the logged-in account has received; an empty list is a valid answer.
     */
    private List<SharedUserInfoBean> receivedShares() throws Exception {
        Outcome<List<SharedUserInfoBean>> list = new Outcome<>();
        TuyaHomeSdk.getDeviceShareInstance().queryShareReceivedUserList(data(list));
        return list.await().value;
    }

    @Test
    public void sharedDeviceShowsUpAtTheReceiverAndGoesAwayWhenRemoved() throws Exception {
        // The friend is registered first so the account exists before sharing, and the owner last
        // so the owner stays logged in to create the home and share.
        register(FRIEND);
        register(OWNER);
        long homeId = homeWithLamp();
        Outcome<SharedUserInfoBean> shared = new Outcome<>();
        TuyaHomeSdk.getDeviceShareInstance().addShareWithHomeId(homeId, CC, FRIEND, Arrays.asList("dev-1"), data(shared));
        // The member id of the new share relation is what identifies it in the receiver's list, in
        // the detail query and in removal.
        long relationId = shared.await().value.getMemeberId();
        assertTrue(relationId > 0);

        // As the receiver, the single share must come from the owner and carry the same relation
        // id and the shared device.
        login(FRIEND);
        List<SharedUserInfoBean> received = receivedShares();
        assertEquals(1, received.size());
        assertEquals(relationId, received.get(0).getMemeberId());
        assertEquals(OWNER, received.get(0).getUserName());
        Outcome<ShareReceivedUserDetailBean> detail = new Outcome<>();
        TuyaHomeSdk.getDeviceShareInstance().getReceivedShareInfo(relationId, data(detail));
        assertEquals("dev-1", detail.await().value.getDevices().get(0).getDevId());

        // The owner removes the share; afterwards the receiver's list must be empty.
        login(OWNER);
        Outcome<Boolean> removed = new Outcome<>();
        TuyaHomeSdk.getDeviceShareInstance().removeUserShare(relationId, result(removed));
        assertEquals(Boolean.TRUE, removed.await().value);

        login(FRIEND);
        assertTrue(receivedShares().isEmpty());
    }

    @Test
    public void sharingToAnUnknownAccountFails() throws Exception {
        register(OWNER);
        long homeId = homeWithLamp();
        Outcome<SharedUserInfoBean> shared = new Outcome<>();
        // This number was never registered, so the share must fail with USER_NOT_EXISTS.
        TuyaHomeSdk.getDeviceShareInstance().addShareWithHomeId(homeId, CC, "13800000099", Arrays.asList("dev-1"), data(shared));
        assertEquals("USER_NOT_EXISTS", shared.await().errorCode);
        // The owner's sent list for the home stays empty, so a failed share leaves no record.
        Outcome<List<SharedUserInfoBean>> sent = new Outcome<>();
        TuyaHomeSdk.getDeviceShareInstance().queryUserShareList(homeId, data(sent));
        assertTrue(sent.await().value.isEmpty());
    }

    @Test
    public void meshClientStartsForTheHomesMeshAndFindsNoNodeWithoutARadio() throws Exception {
        register(OWNER);
        long homeId = homeWithLamp();
        // A second device gets a mesh id on the server; the lamp from homeWithLamp is given none
        // here, so the mesh list below holds exactly one node.
        cloud.addDevice(homeId, "node-1", "Mesh bulb", "p-2");
        DeviceCloud.of(cloud).state("node-1").meshId = "mesh-1";
        final Outcome<HomeBean> detail = new Outcome<>();
        // Fetching the home detail loads its devices into the SDK before the mesh device list is
        // counted.
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean bean) {
                detail.ok(bean);
            }

            public void onError(String code, String msg) {
                detail.fail(code);
            }
        });
        detail.await();
        // The bean carries the mesh id that matches node-1's and a code for initMesh2.
        BlueMeshBean mesh = new BlueMeshBean();
        mesh.setMeshId("mesh-1");
        mesh.setCode("tymesh1");

        assertEquals(1, TuyaHomeSdk.getDataInstance().getMeshDeviceList("mesh-1").size());
        // After initMesh2 alone the client is still DISCONNECTED; connecting starts only with
        // startClient2.
        MeshClientManager.getInstance().initMesh2(mesh);
        assertEquals(MeshClientStatusEnum.DISCONNECTED, TuyaHomeSdk.getTuyaBlueMeshClient().getStatus());
        MeshClientManager.getInstance().startClient2();
        // idleMainLooper with a duration advances the looper clock and runs what falls due, so
        // after one second the client must be CONNECTING.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MeshClientStatusEnum.CONNECTING, TuyaHomeSdk.getTuyaBlueMeshClient().getStatus());
        // no radio: the two-minute search hears no node
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        assertEquals(MeshClientStatusEnum.DISCONNECTED, TuyaHomeSdk.getTuyaBlueMeshClient().getStatus());
        // With the client disconnected, a local online-status query fails with MESH_NOT_CONNECTED
        // instead of reaching a node.
        Outcome<Boolean> query = new Outcome<>();
        TuyaHomeSdk.newBlueMeshDeviceInstance("mesh-1").queryAllOnLineStatusByLocal(result(query));
        assertEquals("MESH_NOT_CONNECTED", query.await().errorCode);
        // Tears the mesh client down before the test ends.
        MeshClientManager.getInstance().destroyMesh2();
    }
}
