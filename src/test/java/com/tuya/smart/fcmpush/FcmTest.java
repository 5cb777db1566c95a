/*
 * Checks that opening the shell after login sends the Firebase token to the server as the user's
 * "gcm" push token. It also checks that an fcm "unregister" route leaves the token in place. A
 * fresh server and a cleared user for each test make the test's own login the only one.
 */
package com.tuya.smart.fcmpush;

import android.app.Activity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.appshell.activity.AppShellActivity;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.DeviceCloud;
import com.tuya.smart.stub.cloud.HomeCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.UrlRouter;

import static com.tuya.smart.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// J20: the device's FCM token is registered for the user once the main tabs open
@RunWith(RobolectricTestRunner.class)
public class FcmTest {

    private CloudServer server;

    @Before
    public void setUp() {
        server = TestCloud.start();
        UserManager.getInstance().removeUser();
    }

    @After
    public void tearDown() {
        TestCloud.stop(server);
    }

    @Test
    public void tokenIsRegisteredWhenTheShellOpens() throws Exception {
        TestCloud.logInWithHome(server, "fcm@example.com", "abc123");
        Activity shell = Screens.launch();
        assertTrue(shell instanceof AppShellActivity);
        DeviceCloud devices = DeviceCloud.of(HomeCloud.of(server));
        // The uid and the token are read on the app side, so the check ties the server's record to
        // this user and this token.
        String uid = TuyaHomeSdk.getUserInstance().getUser().getUid();
        String token = FirebaseInstanceId.getInstance().getToken();
        // Registration happens some time after launch, so the test polls the server until the
        // stored token matches.
        await(() -> token.equals(devices.pushToken(uid, "gcm")));

        // without Play services the instance id (and so the token) is kept
        UrlRouter.execute(UrlRouter.makeBuilder(shell, "fcm").putString("action", "unregister"));
        assertEquals(token, FirebaseInstanceId.getInstance().getToken());
    }
}
